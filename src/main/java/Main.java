/*
 * Opens a fixed-size window holding one MainPanel; closing that window exits the program.
 */
import javax.swing.JFrame;

public class Main{
  
  public static void main(String[] args){
    JFrame frame = new JFrame();
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    frame.setResizable(false);
    frame.add(new MainPanel());
    frame.pack();
    frame.setVisible(true);
  }
}
