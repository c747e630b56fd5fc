package branora.game;

/**
 * Settings shared by every screen.
 */
final class Settings
{
  static boolean soundOn;

  static void init()
  {
    soundOn = true;
  }
}
