public class ActionKey{
  
  private boolean press;
  
  /**
   * A press is kept until the game loop takes it with isPress, so a key held over many passes acts
   * once, and a tap whose press and release both fall between two passes still acts.
   */
  public synchronized void press(){
    press=true;
  }
  
  /**
   * Does not cancel a press the game loop has not taken yet. Nothing waits for it either: the name
   * dialog may take the release, and the next press must still act.
   */
  public synchronized void release(){
  }
  
  public synchronized boolean isPress(){
    boolean pressed=press;
    press=false;
    return pressed;
  }
}
