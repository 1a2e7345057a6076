/*
 * Forwards key presses on a canvas to the AbsObjectCanvas it was built with, along with the shift
 * state. Page and arrow keys become named direction calls, and any other key passes its character.
 * Key releases and typed events do nothing.
 */
package fenriMex;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class MyKeyListener implements KeyListener {

  private AbsObjectCanvas parent;
  MyKeyListener(AbsObjectCanvas parent) {
    this.parent = parent;
  }


  /**
   * A trace line is printed on every press before dispatching. The default branch also receives
   * modifier and function keys, for which getKeyChar returns KeyEvent.CHAR_UNDEFINED.
   */
  public void keyPressed(KeyEvent e) {
    System.out.println("key!!");
    boolean shiftDown = e.isShiftDown();
    switch(e.getKeyCode()) {
    case KeyEvent.VK_PAGE_UP: parent.pageKeyPressed("up", shiftDown); break;
    case KeyEvent.VK_PAGE_DOWN: parent.pageKeyPressed("down", shiftDown); break;

    case KeyEvent.VK_UP: parent.arrowPressed("up", shiftDown); break;
    case KeyEvent.VK_DOWN: parent.arrowPressed("down", shiftDown); break;
    case KeyEvent.VK_LEFT: parent.arrowPressed("left", shiftDown); break;
    case KeyEvent.VK_RIGHT: parent.arrowPressed("right", shiftDown); break;
    default:
      char key = e.getKeyChar();
      parent.keyPressed(key, shiftDown); 
    }
  }

  public void keyReleased(KeyEvent e) {
  }

  public void keyTyped(KeyEvent e) {
  }
}
