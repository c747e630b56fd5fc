/*
 * Converts between int and 16.16 fixed point; mul and div compute in long so intermediates fit.
 */
package branora.game;

/**
 * 16.16 fixed point numbers.
 */
final class Fixed
{
  static int toFixed(int value)
  {
    return value << 16;
  }

  static int toInt(int fixed)
  {
    // The arithmetic shift floors, so toInt(-1) gives -1.
    return fixed >> 16;
  }

  static int mul(int a, int b)
  {
    return (int)(((long)a * b) >> 16);
  }

  static int div(int a, int b)
  {
    return (int)(((long)a << 16) / b);
  }
}
