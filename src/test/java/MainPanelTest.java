/*
 * Drives MainPanel through the window Main opens, passing key events straight to its listener
 * methods and reading the screen by painting into a recording Graphics. Each test first calls
 * start, which sets panel. keys and hold then send input, and shows polls the recorded drawing
 * because the panel's game loop acts on presses later, not at once. answer finds the name dialog
 * and clicks it on the event thread. statScreen reaches the stat screen by opening registration
 * and accepting a name.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.DebugGraphics;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class MainPanelTest{
  
  private static final int UP=KeyEvent.VK_UP,DOWN=KeyEvent.VK_DOWN,LEFT=KeyEvent.VK_LEFT,RIGHT=KeyEvent.VK_RIGHT,SPACE=KeyEvent.VK_SPACE;
  
  private MainPanel panel;
  
  /**
   * Keeps what paintComponent draws as "text@x,y", "rect@x,y,w,h" and "cursor@x,y".
   */
  private static class Screen extends DebugGraphics{
    /**
     * Entries are kept in draw order, so two screen() lists compare equal only if the order
     * matches too.
     */
    private List<String> drawn = new ArrayList<String>();
    
    Screen(){
      // Wraps a real 480x480 image's Graphics so that calls this class doesn't override still have
      // a target.
      super(new BufferedImage(480,480,BufferedImage.TYPE_INT_RGB).getGraphics());
    }
    
    public void drawString(String s,int x,int y){
      drawn.add(s+"@"+x+","+y);
    }
    
    public void drawRect(int x,int y,int w,int h){
      drawn.add("rect@"+x+","+y+","+w+","+h);
    }
    
    /**
     * Every image drawn through this overload is recorded as the cursor; its source is not
     * checked.
     */
    public boolean drawImage(Image img,int x,int y,ImageObserver observer){
      drawn.add("cursor@"+x+","+y);
      return true;
    }
  }
  
  private void start(){
    Main.main(new String[0]);
    Frame[] frames = Frame.getFrames();
    // Takes the newest frame, since each test's start opens another window and earlier ones stay
    // in getFrames.
    panel = (MainPanel)((JFrame)frames[frames.length-1]).getContentPane().getComponent(0);
  }
  
  private List<String> screen(){
    Screen g = new Screen();
    // Paints from the test thread, so the list is a snapshot of whatever state the panel holds at
    // that moment.
    panel.paintComponent(g);
    return g.drawn;
  }
  
  /**
   * Waits until everything expected is drawn.
   */
  private void shows(String... expected) throws Exception{
    List<String> drawn = screen();
    // At most 40 retries of 50 ms, about two seconds, then the assertions below report whatever is
    // still missing.
    for(int i=0;i<40&&!drawn.containsAll(Arrays.asList(expected));i++){
      Thread.sleep(50);
      drawn = screen();
    }
    for(String e:expected) assertTrue(e+" in "+drawn,drawn.contains(e));
  }
  
  private void hold(int code){
    // Press only, with no release, which models a key kept down.
    panel.keyPressed(new KeyEvent(panel,KeyEvent.KEY_PRESSED,0,0,code,KeyEvent.CHAR_UNDEFINED));
  }
  
  private void keys(int... codes) throws Exception{
    for(int code:codes){
      hold(code);
      // Released at once, then 100 ms for the game loop to take the press before the next key.
      panel.keyReleased(new KeyEvent(panel,KeyEvent.KEY_RELEASED,0,0,code,KeyEvent.CHAR_UNDEFINED));
      Thread.sleep(100);
    }
  }
  
  private static <T> List<T> find(Container c,Class<T> type,List<T> found){
    for(Component child:c.getComponents()){
      if(type.isInstance(child)) found.add(type.cast(child));
      if(child instanceof Container) find((Container)child,type,found);
    }
    return found;
  }
  
  /**
   * Answers the name dialog that the game loop opens: types the name and presses OK, or presses
   * Cancel when name is null.
   */
  private void answer(String name) throws Exception{
    JDialog dialog = null;
    // Polls up to 100 times at 50 ms; if no dialog shows, dialog stays null and the search below
    // fails the test.
    for(int i=0;dialog==null&&i<100;i++){
      Thread.sleep(50);
      for(Window w:Window.getWindows()){
        if(w instanceof JDialog&&w.isShowing()) dialog=(JDialog)w;
      }
    }
    // Buttons come in component order: the first is clicked as OK and the second as Cancel.
    List<JButton> buttons = find(dialog,JButton.class,new ArrayList<JButton>());
    JTextField field = find(dialog,JTextField.class,new ArrayList<JTextField>()).get(0);
    // Swing components are changed on the event thread, and invokeAndWait returns only after the
    // click has run.
    SwingUtilities.invokeAndWait(() -> {
      if(name==null){
        buttons.get(1).doClick();
      }else{
        field.setText(name);
        buttons.get(0).doClick();
      }
    });
    Thread.sleep(100);
  }
  
  private void statScreen(String name) throws Exception{
    start();
    // The first Space opens registration; the second picks 新規登録 on the top row, which opens the
    // name dialog.
    keys(SPACE,SPACE);
    answer(name);
    shows("STR@50,50");
  }
  
  @Test
  public void startsOnTheMainMenu() throws Exception{
    start();
    JFrame frame = (JFrame)SwingUtilities.getWindowAncestor(panel);
    assertTrue(frame.isShowing());
    assertFalse(frame.isResizable());
    assertEquals(JFrame.EXIT_ON_CLOSE,frame.getDefaultCloseOperation());
    assertEquals(new Dimension(480,480),panel.getSize());
    shows("登録@50,50","cursor@34,34","rect@27,350,427,112");
    assertTrue(screen().stream().anyMatch(s -> s.startsWith("rect@27,32,162,")));
  }
  
  @Test
  public void cursorMovesOneRowWithinTheMenu() throws Exception{
    start();
    // On the one-row main menu Down keeps the cursor at 34,34; in the two-row registration menu
    // rows are 16 px apart, so it moves to 34,50 and stops there.
    keys(DOWN);
    shows("cursor@34,34");
    keys(SPACE,DOWN);
    shows("cursor@34,50");
    keys(DOWN);
    shows("cursor@34,50");
    keys(UP);
    shows("cursor@34,34");
    keys(UP);
    shows("cursor@34,34");
  }
  
  @Test
  public void spaceGoesToRegistrationAndBack() throws Exception{
    start();
    keys(SPACE);
    shows("新規登録@50,50","戻る@50,66","rect@27,32,162,43","cursor@34,34");
    assertFalse(screen().contains("登録@50,50"));
    // Down and Space pick 戻る, and the main menu's box is 27 high against 43 for the two-row menu.
    keys(DOWN,SPACE);
    shows("登録@50,50","rect@27,32,162,27","cursor@34,34");
  }
  
  @Test
  public void anAcceptedNameOpensTheStatScreen() throws Exception{
    statScreen("Ai");
    shows("Ai@100,194");
  }
  
  @Test
  public void rejectedNamesKeepTheRegistrationMenuAndLongOnesAreCut() throws Exception{
    start();
    keys(SPACE);
    // Space still held as the dialog opens: the dialog takes its release.
    hold(SPACE);
    answer(null);
    // Each of these answers is rejected, so the registration menu stays and no stat screen
    // appears.
    for(String name:new String[]{""," Bob","　Bob"}){
      keys(SPACE);
      answer(name);
      shows("新規登録@50,50","cursor@34,34");
      assertFalse(screen().contains("STR@50,50"));
    }
    keys(SPACE);
    // A ten-letter name is shown as its first five letters.
    answer("Taroujirou");
    shows("STR@50,50","Tarou@100,194");
  }
  
  @Test
  public void rightAndLeftShareTheBonusPoints() throws Exception{
    statScreen("Ai");
    keys(RIGHT,RIGHT,LEFT);
    shows("9@150,50","11@150,162","9@150,242");
  }
  
  @Test
  public void statsStayBetweenTheStartValueAndTheCapAndThePoolIsNeverLost() throws Exception{
    statScreen("Ai");
    // A held key acts once.
    hold(RIGHT);
    Thread.sleep(200);
    // One press for the held key: STR goes from 8 to 9 and the bonus from 12 to 11.
    shows("9@150,50","11@150,162");
    // Nine more Rights stop STR at 18 with 2 points left, and a further Right changes nothing.
    keys(RIGHT,RIGHT,RIGHT,RIGHT,RIGHT,RIGHT,RIGHT,RIGHT,RIGHT);
    shows("18@150,50","2@150,162");
    keys(RIGHT);
    shows("18@150,50","2@150,162");
    // On VIT, Left cannot go below the start value of 8.
    keys(DOWN,LEFT);
    shows("8@150,66","2@150,162");
    // Only the two points left can be spent: VIT 10, bonus 0.
    keys(RIGHT,RIGHT,RIGHT);
    shows("10@150,66","0@150,162");
    // Left gives one point back; the second Right then finds the pool empty.
    keys(LEFT,RIGHT,RIGHT);
    shows("10@150,66","0@150,162");
    List<String> before = screen();
    // Five Downs from VIT reach the 戻る row, where Left and Right change nothing.
    keys(DOWN,DOWN,DOWN,DOWN,DOWN,LEFT,RIGHT);
    shows("cursor@34,130");
    // Only the cursor entry may differ from the earlier screen.
    before.set(before.indexOf("cursor@34,50"),"cursor@34,130");
    assertEquals(before,screen());
  }
  
  @Test
  public void theStatScreenShowsTheCharacterAndGoesBack() throws Exception{
    statScreen("Ai");
    shows("STR@50,50","VIT@50,66","WIS@50,82","INT@50,98","SPD@50,114","LUK@50,130","戻る@50,146","ボーナス@50,162",
        "8@150,50","8@150,130","12@150,162","Ai@100,194","8@150,242","8@150,322",
        "rect@27,32,162,141","rect@189,32,162,141","rect@27,173,324,160");
    // STR is row one, so six Downs reach 戻る at 34,130, and the last two do nothing.
    keys(DOWN,DOWN,DOWN,DOWN,DOWN,DOWN,DOWN,DOWN);
    shows("cursor@34,130");
    keys(SPACE);
    shows("新規登録@50,50","rect@27,32,162,43","cursor@34,34");
  }
}
