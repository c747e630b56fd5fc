package branora.game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The one full-screen Canvas. It hands paint and keys to the shown screen and runs the loop that
 * updates it, which ends when there is no screen. Updates and keys take turns on this view's lock.
 */
final class GameView extends Canvas implements Runnable
{
  GameScreen screen;

  GameView()
  {
    setFullScreenMode(true);
  }

  final synchronized void setScreen(GameScreen screen)
  {
    this.screen = screen;
    repaint();
  }

  final void start()
  {
    new Thread(this).start();
  }

  public final void run()
  {
    long last = System.currentTimeMillis();

    while (true)
    {
      long now = System.currentTimeMillis();
      synchronized (this)
      {
        if (screen == null)
          return;
        screen.update(now - last);
      }
      last = now;
      repaint();

      try
      {
        Thread.sleep(40);
      }
      catch (InterruptedException e)
      {
      }
    }
  }

  protected final synchronized void paint(Graphics g)
  {
    if (screen != null)
      screen.paint(g);
  }

  protected final synchronized void keyPressed(int keyCode)
  {
    if (screen != null)
      screen.keyPressed(keyCode);
  }
}
