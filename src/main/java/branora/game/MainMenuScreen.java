/*
 * Main menu that slides its labels in from the right when built or reset. Up and down move the
 * highlight with wraparound, and fire makes a pick. After a pick the labels slide out to the
 * right, and only after the last visible label has left does update switch the midlet mode.
 * keyPressed only sets flags, and update applies them and clears them. Items move in Fixed values,
 * and paint converts them to pixels. There are two label sets, one without and one with the
 * continue entry. update remaps a pick from the shorter set so that the same mode numbers are used
 * in both cases.
 */
package branora.game;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class MainMenuScreen extends GameScreen
{
  private Image background;

  private int selectedIndex = 0;
  private int chosenIndex = -1;
  /**
   * These arrays have six slots so the longer label set fits; text is drawn 15 px below each
   * itemY.
   */
  private int[] itemX = { 88, 88, 88, 88, 88, 88 };
  private int[] itemY = { 25, 50, 75, 100, 125, 150 };

  boolean upPressed;
  boolean downPressed;
  boolean firePressed;

  /**
   * Starting leftward speed for the entry slide. Items begin entryOffset (186 px) to the right of
   * their slots.
   */
  private final int entrySpeed = Fixed.div(Fixed.toFixed(52), Fixed.toFixed(40));
  /**
   * A single positive acceleration is shared by both directions: it slows the leftward entry and
   * speeds the rightward exit.
   */
  private final int acceleration = Fixed.div(Fixed.toFixed(1), Fixed.toFixed(512));
  private final int entryOffset = Fixed.toFixed(186);

  private boolean entering = true;

  private int[] offsets = null;
  private int[] velocities = null;
  private int[] accelerations = null;
  /**
   * An entry is 1 once its item has reached its slot (entering) or left the screen (leaving);
   * animate skips such items.
   */
  private int[] finished = null;

  private String[] labels = { "НАЧАТЬ", "НАСТРОЙКИ", "ПОМОЩЬ", "ОБ ИГРЕ", "ВЫХОД" };
  private String[] labelsWithContinue = { "НАЧАТЬ", "ПРОДОЛЖИТЬ", "НАСТРОЙКИ", "ПОМОЩЬ", "ОБ ИГРЕ", "ВЫХОД" };

  private int labelMode = 0; // 0=labels,1=labelsWithContinue

  private String[] currentLabels = labels;

  public MainMenuScreen(GameView gameView, String title)
  {
    super(gameView);

    offsets = new int[] { 0, 0, 0, 0, 0, 0 };
    velocities = new int[] { 0, 0, 0, 0, 0, 0 };
    accelerations = new int[] { 0, 0, 0, 0, 0, 0 };
    finished = new int[] { 0, 0, 0, 0, 0, 0 };

    background = GameSetup.backgroundImage;

    startAnimation(true);

    upPressed = false;
    downPressed = false;
    firePressed = false;
  }

  public final void reset()
  {
    startAnimation(true);
  }

  private void drawShadowedText(Graphics g, String text, int x, int y, int anchor, int color)
  {
    g.setColor(0);
    g.drawString(text, x + 1, y + 1, anchor);
    g.setColor(color);
    g.drawString(text, x, y, anchor);
  }

  /**
   * While this is true, update only animates. Key flags set in the meantime are not cleared, so
   * they take effect on the first update after the animation ends.
   */
  private boolean animating = false;

  public final void showContinueLabels()
  {
    if (labelMode == 0)
    {
      currentLabels = labelsWithContinue;
      labelMode = 1;
    }
  }

  public final void showNormalLabels()
  {
    if (labelMode == 1)
    {
      currentLabels = labels;
      labelMode = 0;
    }
  }

  public final void update(long deltaT)
  {
    if (animating)
    {
      animate((int)deltaT);
      return;
    }

    if (chosenIndex < 0)
    {
      if (upPressed)
        selectedIndex = selectedIndex > 0 ? selectedIndex - 1 : currentLabels.length - 1;
      if (downPressed)
        selectedIndex = selectedIndex < (currentLabels.length - 1) ? selectedIndex + 1 : 0;
      if (firePressed)
      {
        chosenIndex = selectedIndex;
        // The mode switch waits: startAnimation sets animating, so the check below returns, and a
        // later update after the slide-out reaches the switch with chosenIndex still set.
        startAnimation(false);
      }
    }

    // The flags are cleared on every non-animating update, so one press moves the highlight at
    // most one step.
    firePressed = false;
    downPressed = false;
    upPressed = false;

    if (animating)
      return;

    GameMidlet midlet = GameMidlet.midlet;

    // Without the "continue" item every entry after the first is shifted by one
    if (labelMode == 0 && chosenIndex > 0)
      chosenIndex++;

    // Each case resets the selection and sets chosenIndex to -1 before changing mode, so the menu
    // is ready again on return; -1 matches no case. For example, with five labels, picking index 1
    // ("НАСТРОЙКИ") becomes 2 and calls setMode(6), the same as with six labels.
    switch (chosenIndex)
    {
      case 0 :
      {
        selectedIndex = 0;
        chosenIndex = -1;
        midlet.setMode(3);
        break;
      }
      case 1 :
      {
        selectedIndex = 0;
        chosenIndex = -1;
        midlet.setMode(4);
        break;
      }
      case 2 :
      {
        selectedIndex = 0;
        chosenIndex = -1;
        midlet.setMode(6);
        break;
      }
      case 3 :
      {
        selectedIndex = 0;
        chosenIndex = -1;
        midlet.setMode(5);
        break;
      }
      case 4 :
      {
        selectedIndex = 0;
        chosenIndex = -1;
        midlet.setMode(8);
        break;
      }
      case 5 :
      {
        selectedIndex = 0;
        chosenIndex = -1;
        midlet.setMode(9);
        break;
      }
    }
  }

  protected final void paint(Graphics g)
  {
    g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);

    g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));

    for (int i = 0; i < currentLabels.length; i++)
    {
      // Offsets are in Fixed units and are converted to whole pixels. The selected label is drawn
      // red and the others in 0xFDC501.
      drawShadowedText(g, currentLabels[i], itemX[i] + Fixed.toInt(offsets[i]), itemY[i] + 15, Graphics.HCENTER | Graphics.TOP, i != selectedIndex ? 0x00FDC501 : 0x00FF0000);
    }
  }

  /**
   * Entering puts every item entryOffset to the right, moving left and slowing. Leaving starts
   * every item at rest and speeds it to the right.
   */
  private void startAnimation(boolean entering)
  {
    this.entering = entering;

    for (int i = 0; i < velocities.length; i++)
    {
      if (this.entering)
      {
        // The negative velocity moves the item left, and the positive acceleration brings it to a
        // stop and then reverses it.
        velocities[i] = -entrySpeed;
        accelerations[i] = acceleration;
        offsets[i] = entryOffset;
      }
      else
      {
        velocities[i] = 0;
        accelerations[i] = acceleration;
        offsets[i] = 0;
      }

      finished[i] = 0;
    }

    animating = true;
  }

  private void animate(int dt)
  {
    int tFactor = Fixed.toFixed(dt);

    for (int i = 0; i < velocities.length; i++)
    {
      if (finished[i] == 1)
        continue;

      if (entering)
      {
        velocities[i] += Fixed.mul(accelerations[i], tFactor);
        // Each step applies the new velocity times dt, halved by the shift.
        offsets[i] += Fixed.mul(velocities[i], tFactor) >> 1;

        // An item is done once its velocity has turned positive while it is right of its slot. Its
        // offset is snapped to 0 so it rests exactly at itemX.
        if (velocities[i] > 0 && offsets[i] > 0)
        {
          offsets[i] = 0;
          finished[i] = 1;

          // Only the last visible label ends the animation. In five-label mode the sixth item
          // still moves but is not drawn.
          if (i == currentLabels.length - 1)
            animating = false;
        }
      }
      else
      {
        // Each item starts leaving once the previous one has moved a few pixels
        if (i == 0 || Fixed.toInt(offsets[i - 1]) > 5)
        {
          velocities[i] += Fixed.mul(accelerations[i], tFactor);
          offsets[i] += Fixed.mul(velocities[i], tFactor) >> 1;
        }

        // Because each item waits for the previous one to pass 5 px, the last visible label leaves
        // the screen last.
        if (Fixed.toInt(offsets[i]) > screenWidth)
        {
          finished[i] = 1;

          if (i == currentLabels.length - 1)
            animating = false;
        }
      }
    }
  }

  // Raw key codes: -1 up, -2 down, -5 fire
  protected final void keyPressed(int keyCode)
  {
    if (keyCode == -1)
    {
      synchronized(this)
      {
        upPressed = true;
      }
    }
    else if (keyCode == -2)
    {
      synchronized(this)
      {
        downPressed = true;
      }
    }
    else if (keyCode == -5)
    {
      synchronized(this)
      {
        firePressed = true;
      }
    }
  }
}
