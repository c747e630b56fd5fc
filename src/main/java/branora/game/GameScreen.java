/*
 * Base for screens: captures the view's size and centre once at construction, and gives empty
 * update, key and reset hooks that GameView and setMode call.
 */
package branora.game;

import javax.microedition.lcdui.Graphics;

/**
 * Base of every screen that the GameView shows.
 */
abstract class GameScreen
{
  protected final GameView view;
  protected final int screenWidth;
  protected final int screenHeight;
  protected final int centerX;
  protected final int centerY;

  GameScreen(GameView view)
  {
    this.view = view;
    screenWidth = view.getWidth();
    screenHeight = view.getHeight();
    // Integer halves, so a width of 177 gives centerX 88.
    centerX = screenWidth / 2;
    centerY = screenHeight / 2;
  }

  public void update(long deltaT)
  {
  }

  protected void keyPressed(int keyCode)
  {
  }

  public void reset()
  {
  }

  protected abstract void paint(Graphics g);

  public final void repaint()
  {
    view.repaint();
  }
}
