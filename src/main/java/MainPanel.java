/*
 * Builds a 480 by 480 Swing panel whose menu is driven by a background thread looping every 20 ms.
 * Key events only press or release five ActionKey objects; the loop polls them, moves the cursor
 * (dx, dy) through the Menu's clamps, sends left and right to Chara during new registration, and
 * passes space to the Menu to switch screens. loadMenu fills showMenu from the current menu file
 * and paintComponent draws it; both are synchronized on the panel so a repaint does not read the
 * list while it is being refilled.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class MainPanel extends JPanel implements KeyListener,Runnable,Common{
  
  private ActionKey leftKey;
  private ActionKey rightKey;
  private ActionKey upKey;
  private ActionKey downKey;
  private ActionKey spaceKey;
  
  private static final int WIDTH = 480,HEIGHT = 480;
  private static Rectangle PT_RECT=new Rectangle(27,350,427,112);
  private static Rectangle MENU_RECT=new Rectangle(27,32,162,107);
  private Menu menu;
  private Chara chara;
  
  private ArrayList showMenu =new ArrayList();
  private Thread gameLoop;
  private int dx,dy;
  private Image image;
  
  public MainPanel(){
    setPreferredSize(new Dimension(WIDTH,HEIGHT));
    setBackground(Color.BLACK);
    setForeground(Color.WHITE);
    setFocusable(true);
    addKeyListener(this);
    dx=x;
    dy=y;
    leftKey = new ActionKey();
    rightKey = new ActionKey();
    upKey = new ActionKey();
    downKey = new ActionKey();
    spaceKey = new ActionKey();
    
    // Chara must exist before Menu, which keeps it, and selectMenu loads the first list before the
    // loop starts so dyMove can bound the cursor by its size.
    chara = new Chara("/menu/status.dat");
    menu = new Menu(this,chara);
    menu.selectMenu();
    loadImage("/image/cursor.GIF");
    
    gameLoop = new Thread(this);
    gameLoop.start();
  }
  
  public void run(){
    while(true){
      dx = menu.dxMove(dx);
      
      if(leftKey.isPress()&&menu.getNewRegist()==true) chara.selectMinus(dy);
      if(rightKey.isPress()&&menu.getNewRegist()==true) chara.selectPlus(dy);
      
      if(upKey.isPress()){
        // Moves up one row and then clamps; from the top row dy 50 becomes 34 and is pushed back
        // to 50.
        dy -= CL;
        dy = menu.dyMove(dy);
      }
      
      if(downKey.isPress()){
        dy += CL;
        dy = menu.dyMove(dy);
      }
      
      if(spaceKey.isPress()){
        dy = menu.setSpace(dy);
        // Runs after setSpace, which has already reloaded the menu, so the frame height matches
        // the new list; MENU_RECT is static, so the change persists.
        MENU_RECT.height = menu.setRect(MENU_RECT.height);
      }
      
      repaint();
      try{
        Thread.sleep(20);
      }catch(Exception e){
        e.printStackTrace();
      }
    }
  }
  
  public synchronized void loadMenu(String menuname){
    showMenu.clear();
    try(BufferedReader br = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream(menuname)))){
      String line;
      while((line=br.readLine())!=null){
        StringTokenizer st=new StringTokenizer(line);
        if(line.length()==0)showMenu.add("");
        else showMenu.add(st.nextToken());
      }
    }catch(IOException ioe){
      ioe.printStackTrace();
    }
  }
  
  public void loadImage(String imagename){
    ImageIcon icon = new ImageIcon(getClass().getResource(imagename));
    image=icon.getImage();
  }
  
  public int getMenuSize(){
    return showMenu.size();
  }
  
  public synchronized void paintComponent(Graphics g){
    super.paintComponent(g);
    
    for(int i = 0;i<showMenu.size();i++){
      // Each entry is drawn one row CL pixels below the previous, starting at x, y, on the same
      // grid the cursor moves on.
      g.drawString(showMenu.get(i).toString(),x,y+CL*i);
    }
    
    if(menu.getNewRegist()==true){
      menu.draw(g);
      chara.draw(g);
    }
    
    // Places the cursor one CL to the left of and above the selected row's text start.
    g.drawImage(image,dx-CL,dy-CL,this);
    g.drawRect(MENU_RECT.x,MENU_RECT.y,MENU_RECT.width,MENU_RECT.height);
    g.drawRect(PT_RECT.x,PT_RECT.y,PT_RECT.width,PT_RECT.height);
  }
  
  public void keyTyped(KeyEvent e){
  }

  public void keyPressed(KeyEvent e){
    int key=e.getKeyCode();
    if(key==KeyEvent.VK_LEFT)leftKey.press();
    else if(key==KeyEvent.VK_RIGHT)rightKey.press();
    else if(key==KeyEvent.VK_UP)upKey.press();
    else if(key==KeyEvent.VK_DOWN)downKey.press();
    else if(key==KeyEvent.VK_SPACE)spaceKey.press();
  }
  
  public void keyReleased(KeyEvent e){
    int key=e.getKeyCode();
    if(key==KeyEvent.VK_LEFT)leftKey.release();
    else if(key==KeyEvent.VK_RIGHT)rightKey.release();
    else if(key==KeyEvent.VK_UP)upKey.release();
    else if(key==KeyEvent.VK_DOWN)downKey.release();
    else if(key==KeyEvent.VK_SPACE)spaceKey.release();
  }
}
