/*
 * Prints each typed key's character code, key code and location to standard output; pressed and
 * released events are ignored.
 */
package fenriMex;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class MyKeyListener2 extends KeyAdapter {

  public void keyTyped (KeyEvent e) {
    System.out.println("key: " + (int) e.getKeyChar() + "," + e.getKeyCode() + "," + e.getKeyLocation());
  }
}
