/*
 * Options screen that edits local copies of the level, the block size and the sound setting. Up
 * and down choose one of three rows, with wraparound, and left and right cycle that row's value.
 * The level can only be set from 0 to the stored maxLevel. Fire or either soft key copies the
 * values back to GameSetup and Settings and switches the midlet to mode 2. The values are only
 * written back on that exit.
 */
package branora.game;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class OptionsScreen extends GameScreen
{
  private final String[] levelNames = { "1 уровень", "2 уровень", "3 уровень", "4 уровень", "5 уровень" };
  private final String[] blockNames = { "Большие блоки", "Мелкие Блоки" };
  private final String[] soundNames = { "Звук ВКЛ", "Звук ВЫКЛ" };

  private int blockIndex = 0;
  private int levelIndex = 0;
  private int maxLevel = 0;
  /**
   * An index into soundNames: 0 means sound on, matching Settings.soundOn.
   */
  private int soundIndex = 0;

  /**
   * Row 0 is level, 1 is blocks, 2 is sound. A row's text is drawn at y = 55 + row * 35.
   */
  private int selectedRow = 0;

  private Image background;

  public OptionsScreen(GameView gameView)
  {
    super(gameView);

    blockIndex = GameSetup.blockIndex;
    levelIndex = GameSetup.levelIndex;
    soundIndex = Settings.soundOn ? 0 : 1;

    maxLevel = GameSetup.maxLevel;

    background = GameSetup.backgroundImage;
  }

  private void drawShadowedText(Graphics g, String text, int x, int y, int anchor, int color)
  {
    g.setColor(0);
    g.drawString(text, x + 1, y + 1, anchor);
    g.setColor(color);
    g.drawString(text, x, y, anchor);
  }

  protected final void paint(Graphics g)
  {
    g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);

    g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE));
    drawShadowedText(g, "ОПЦИИ", centerX, 5, Graphics.HCENTER | Graphics.TOP, 0x00FDC501);

    g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
    // levelNames has five entries, so this lookup needs maxLevel to be at most 4.
    drawShadowedText(g, levelNames[levelIndex], centerX, 55, Graphics.HCENTER | Graphics.TOP, selectedRow == 0 ? 0x00FF0000 : 0x00FDC501);
    drawShadowedText(g, blockNames[blockIndex], centerX, 90, Graphics.HCENTER | Graphics.TOP, selectedRow == 1 ? 0x00FF0000 : 0x00FDC501);
    drawShadowedText(g, soundNames[soundIndex], centerX, 125, Graphics.HCENTER | Graphics.TOP, selectedRow == 2 ? 0x00FF0000 : 0x00FDC501);

    // The selected row's text width places the arrows 5 px outside both ends of the centred text.
    int textWidth = g.getFont().stringWidth(selectedRow == 0 ? levelNames[levelIndex] : selectedRow == 1 ? blockNames[blockIndex] : soundNames[soundIndex]);

    int left = centerX - textWidth / 2 - 5;
    int right = centerX + textWidth / 2 + 5;
    // This gives 55, 90 or 125, the same y values used to draw the three rows.
    int top = 55 + selectedRow * 35;

    // Arrow markers on both sides of the selected row, black shadow first, then red
    left++;
    right++;
    top++;
    g.setColor(0);
    // The first pass draws in black, shifted by one pixel down and right. The second pass steps
    // back one pixel and draws in red. Each arrow is a vertical bar with two lines meeting 5 px
    // outside it.
    for (int i = 0; i < 2; i++)
    {
      g.drawLine(left, top, left, top + 10);
      g.drawLine(left - 5, top + 5, left, top + 10);
      g.drawLine(left - 5, top + 5, left, top);
      g.drawLine(right, top, right, top + 10);
      g.drawLine(right + 5, top + 5, right, top + 10);
      g.drawLine(right + 5, top + 5, right, top);
      left--;
      right--;
      top--;
      g.setColor(0x00FF0000);
    }
  }

  // Raw key codes: -6/-7 soft keys, -5 fire, -3 left, -4 right, -1 up, -2 down
  protected final void keyPressed(int keyCode)
  {
    // Narrowing back to byte keeps the values, since each index is below 5. The early return skips
    // repaint because the mode is changing.
    if (keyCode == -6 || keyCode == -7 || keyCode == -5)
    {
      synchronized(this)
      {
        GameSetup.blockIndex = (byte)blockIndex;
        GameSetup.levelIndex = (byte)levelIndex;
        Settings.soundOn = soundIndex == 0;

        GameMidlet.midlet.setMode(2);
      }
      return;
    }
    else if (keyCode == -3)
    {
      synchronized(this)
      {
        if (selectedRow == 0)
        {
          levelIndex--;
          // Wrapping goes to maxLevel, not to the last name. For example, with maxLevel 2, left
          // from level 0 gives level 2.
          if (levelIndex < 0)
            levelIndex = maxLevel;
        }
        else if (selectedRow == 1)
        {
          blockIndex--;
          if (blockIndex < 0)
            blockIndex = blockNames.length - 1;
        }
        else
        {
          soundIndex--;
          if (soundIndex < 0)
            soundIndex = soundNames.length - 1;
        }
      }
    }
    else if (keyCode == -4)
    {
      synchronized(this)
      {
        if (selectedRow == 0)
        {
          levelIndex++;
          if (levelIndex > maxLevel)
            levelIndex = 0;
        }
        else if (selectedRow == 1)
        {
          blockIndex++;
          if (blockIndex > (blockNames.length - 1))
            blockIndex = 0;
        }
        else
        {
          soundIndex++;
          if (soundIndex > (soundNames.length - 1))
            soundIndex = 0;
        }
      }
    }
    else if (keyCode == -1)
    {
      synchronized(this)
      {
        selectedRow--;
        if (selectedRow < 0)
          selectedRow = 2;
      }
    }
    else if (keyCode == -2)
    {
      synchronized(this)
      {
        selectedRow++;
        if (selectedRow > 2)
          selectedRow = 0;
      }
    }

    // The screen repaints after every key other than the confirm keys, including keys that change
    // nothing.
    repaint();
  }
}
