package branora.game;

import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;

/**
 * The game: a group of three or more same-coloured blocks is clicked away while new rows rise
 * from below. Clearing the level's lines shows its photo.
 */
final class PlayScreen extends GameScreen
{
  private static final int[] colors = { 0x00E02020, 0x0020C020, 0x002060F0, 0x00F0E020, 0x00C030C0, 0x0020D0D0 };
  private static final int barHeight = 20;

  private final Random random = new Random();
  private final int cell;
  final int columns;
  final int rows;
  /** Colour number of each cell, row 0 at the top; 0 is empty. */
  final int[][] board;
  int level;
  int linesLeft;
  /** Blocks removed that don't yet make a whole line. */
  private int removed;
  long untilRise;
  int cursorX;
  int cursorY;
  /** Shown once the level is finished, until a key. */
  Image photo;

  public PlayScreen(GameView gameView, int level, int block)
  {
    super(gameView);

    cell = block == 0 ? 16 : 11;
    columns = screenWidth / cell;
    rows = (screenHeight - barHeight) / cell;
    board = new int[rows][columns];
    cursorX = columns / 2;
    cursorY = rows - 1;

    startLevel(level);
  }

  private void startLevel(int level)
  {
    this.level = level;
    linesLeft = 5 * (level + 1);
    removed = 0;
    untilRise = risePeriod();

    // The lower three rows start filled
    for (int r = 0; r < rows; r++)
      for (int c = 0; c < columns; c++)
        board[r][c] = r < rows - 3 ? 0 : randomBlock();
  }

  private long risePeriod()
  {
    return 6000 - 1000 * level;
  }

  // Four colours on the first level, up to six on the fifth
  private int randomBlock()
  {
    return 1 + random.nextInt(4 + level / 2);
  }

  public final void update(long deltaT)
  {
    if (photo != null)
      return;

    untilRise -= deltaT;
    if (untilRise > 0)
      return;
    untilRise += risePeriod();

    // A block in the top row when a row must enter has hit the ceiling
    for (int c = 0; c < columns; c++)
    {
      if (board[0][c] != 0)
      {
        GameMidlet.midlet.setMode(7);
        return;
      }
    }

    int[] entering = board[0];
    System.arraycopy(board, 1, board, 0, rows - 1);
    board[rows - 1] = entering;
    for (int c = 0; c < columns; c++)
      entering[c] = randomBlock();
  }

  /** Sets the group joined to the cell that has colour from to colour to, and counts it. */
  private int fill(int x, int y, int from, int to)
  {
    if (x < 0 || y < 0 || x >= columns || y >= rows || board[y][x] != from)
      return 0;

    board[y][x] = to;
    return 1 + fill(x - 1, y, from, to) + fill(x + 1, y, from, to) + fill(x, y - 1, from, to) + fill(x, y + 1, from, to);
  }

  private void click()
  {
    int color = board[cursorY][cursorX];
    if (color == 0)
      return;

    // The group is marked with the negative colour, then emptied when three or more are joined.
    int count = fill(cursorX, cursorY, color, -color);
    fill(cursorX, cursorY, -color, count < 3 ? color : 0);
    if (count < 3)
      return;

    // The blocks above fall into the gaps
    for (int c = 0; c < columns; c++)
    {
      int to = rows - 1;
      for (int r = rows - 1; r >= 0; r--)
      {
        int block = board[r][c];
        board[r][c] = 0;
        if (block != 0)
          board[to--][c] = block;
      }
    }

    if (Settings.soundOn)
    {
      try
      {
        Manager.playTone(72, 100, 80);
      }
      catch (MediaException e)
      {
      }
    }

    // As many blocks as a row holds make one line
    removed += count;
    linesLeft -= removed / columns;
    removed %= columns;

    if (linesLeft <= 0)
    {
      photo = SplashScreen.load("/eva/" + (level + 1) + ".png");
      int reached = Math.min(level + 1, 4);
      if (reached > GameSetup.maxLevel)
        GameSetup.maxLevel = (byte)reached;
    }
  }

  protected final void paint(Graphics g)
  {
    if (photo != null)
    {
      g.drawImage(photo, 0, 0, Graphics.TOP | Graphics.LEFT);
      return;
    }

    g.setColor(0);
    g.fillRect(0, 0, screenWidth, screenHeight);

    int left = (screenWidth - columns * cell) / 2;
    int top = screenHeight - barHeight - rows * cell;
    for (int r = 0; r < rows; r++)
    {
      for (int c = 0; c < columns; c++)
      {
        if (board[r][c] != 0)
        {
          g.setColor(colors[board[r][c] - 1]);
          g.fillRect(left + c * cell, top + r * cell, cell - 1, cell - 1);
        }
      }
    }

    g.setColor(0x00FFFFFF);
    g.drawRect(left + cursorX * cell - 1, top + cursorY * cell - 1, cell, cell);

    g.setColor(0x00FDC501);
    g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
    g.drawString("УРОВЕНЬ " + (level + 1), 2, screenHeight - 2, Graphics.LEFT | Graphics.BOTTOM);
    g.drawString("ЛИНИИ " + linesLeft, screenWidth - 2, screenHeight - 2, Graphics.RIGHT | Graphics.BOTTOM);
  }

  // Raw key codes: -1 up, -2 down, -3 left, -4 right, -5 fire, -6/-7 soft keys
  protected final void keyPressed(int keyCode)
  {
    // A key after the photo starts the next level, or ends the game after the fifth
    if (photo != null)
    {
      photo = null;
      if (level == 4)
        GameMidlet.midlet.setMode(7);
      else
        startLevel(level + 1);
    }
    else if (keyCode == -6 || keyCode == -7)
      GameMidlet.midlet.setMode(2);
    else if (keyCode == -5)
      click();
    else if (keyCode == -1)
      cursorY = (cursorY + rows - 1) % rows;
    else if (keyCode == -2)
      cursorY = (cursorY + 1) % rows;
    else if (keyCode == -3)
      cursorX = (cursorX + columns - 1) % columns;
    else if (keyCode == -4)
      cursorX = (cursorX + 1) % columns;

    repaint();
  }
}
