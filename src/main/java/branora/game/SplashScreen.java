package branora.game;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A picture with an optional logo. A key leaves for the menu; unless it waits for a key, it also
 * leaves by itself after three seconds.
 */
final class SplashScreen extends GameScreen
{
  private final Image picture;
  private final Image logo;
  private final boolean waitForKey;
  private long shownFor = 0;

  public SplashScreen(GameView gameView, String picture, String logo, boolean waitForKey)
  {
    super(gameView);

    this.picture = load(picture);
    this.logo = logo != null ? load(logo) : null;
    this.waitForKey = waitForKey;

    // The first picture shown becomes the background of the menu, options and text screens.
    if (GameSetup.backgroundImage == null)
      GameSetup.backgroundImage = this.picture;
  }

  /** Loads a picture from the jar's resources. */
  static Image load(String name)
  {
    try
    {
      return Image.createImage(name);
    }
    catch (IOException e)
    {
      throw new RuntimeException(name + ": " + e.getMessage());
    }
  }

  public final void update(long deltaT)
  {
    shownFor += deltaT;
    if (!waitForKey && shownFor > 3000)
      GameMidlet.midlet.setMode(2);
  }

  protected final void paint(Graphics g)
  {
    g.drawImage(picture, 0, 0, Graphics.TOP | Graphics.LEFT);
    if (logo != null)
      g.drawImage(logo, centerX, screenHeight - 10, Graphics.HCENTER | Graphics.BOTTOM);
  }

  protected final void keyPressed(int keyCode)
  {
    GameMidlet.midlet.setMode(2);
  }
}
