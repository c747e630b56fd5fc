package branora.game;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A title and lines of text over the background. Up and down scroll the lines when they don't all
 * fit; fire or a soft key goes back to the menu.
 */
final class TextScreen extends GameScreen
{
  private final Font titleFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
  private final Font lineFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);

  private final String title;
  private final String[] lines;
  /** The first line shown, and how many fit below the title. */
  int firstLine = 0;
  private final int shownLines;

  public TextScreen(GameView gameView, String title, String[] lines)
  {
    super(gameView);

    this.title = title;
    this.lines = lines;
    shownLines = (screenHeight - titleFont.getHeight() - 10) / lineFont.getHeight();
  }

  private void drawShadowedText(Graphics g, String text, int x, int y, int color)
  {
    g.setColor(0);
    g.drawString(text, x + 1, y + 1, Graphics.HCENTER | Graphics.TOP);
    g.setColor(color);
    g.drawString(text, x, y, Graphics.HCENTER | Graphics.TOP);
  }

  protected final void paint(Graphics g)
  {
    g.drawImage(GameSetup.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);

    g.setFont(titleFont);
    drawShadowedText(g, title, centerX, 5, 0x00FDC501);

    g.setFont(lineFont);
    int y = titleFont.getHeight() + 10;
    for (int i = firstLine; i < lines.length && i < firstLine + shownLines; i++)
    {
      drawShadowedText(g, lines[i], centerX, y, 0x00FDC501);
      y += lineFont.getHeight();
    }
  }

  // Raw key codes: -1 up, -2 down, -5 fire, -6/-7 soft keys
  protected final void keyPressed(int keyCode)
  {
    if (keyCode == -5 || keyCode == -6 || keyCode == -7)
    {
      GameMidlet.midlet.setMode(2);
      return;
    }
    if (keyCode == -1 && firstLine > 0)
      firstLine--;
    else if (keyCode == -2 && firstLine + shownLines < lines.length)
      firstLine++;

    repaint();
  }
}
