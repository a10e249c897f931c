/*
 * Tracks which of three screens is active through flags, of which at most one is set: main,
 * registration, or new registration. setSpace switches screen when space is pressed on certain
 * rows and reloads the panel's menu. dyMove and dxMove clamp the cursor, and setRect sizes the
 * menu frame.
 */
import java.awt.Graphics;
import java.awt.Rectangle;

public class Menu implements Common{
  
  private MainPanel panel;
  private Chara chara;
  
  private static Rectangle CHARA_RECT = new Rectangle(189,32,162,141);
  private static Rectangle BONUS_RECT = new Rectangle(27,173,324,160);
  
  private static final int ST=11;
  private boolean flag_Main,flag_Registration,flag_newRegist;
  
  public Menu(MainPanel panel,Chara chara){//コンストラクタ
    this.panel = panel;
    this.chara = chara;
    flag_Main=true;
  }
  
  public void selectMenu(){
    if(flag_Main){
      panel.loadMenu("/menu/main01.dat");
    }else if(flag_Registration){
      panel.loadMenu("/menu/regist01.dat");
    }else if(flag_newRegist){
      panel.loadMenu("/menu/regist02.dat");
    }
  }
  
  public int dyMove(int dy){
    if(dy<y) dy=y;
    
    if(flag_newRegist){
      // New registration has seven rows: the six stat rows and a final row at y+CL*6.
      if(dy>y+CL*6)dy=y+CL*6;
    }else{//要するにflag_Mainとflag_Registrationでの動作。ここの処理ではちがいはなし。
      // Keeps dy on the last loaded row; with three lines the limit is 50+48-16, which is 82.
      if(dy>y+CL*panel.getMenuSize()-CL) dy=y+CL*panel.getMenuSize()-CL;
    }
    
    return dy;
  }
  
  public int dxMove(int dx){
    if(flag_Main) dx=x;
    return dx;
  }
  
  public int setSpace(int dy){
    if(flag_Main){
      if(dy==y){
        flag_Registration=true;
        flag_Main=false;
        dy=y;
      }
    }else if(flag_Registration){
      if(dy==y){
        // A name is asked for on the first row, and only an accepted name advances to new
        // registration.
        chara.inputName();
        if(chara.getName()){
          flag_newRegist=true;
          flag_Registration=false;
          dy=y;
        }
      }
      if(dy==y+CL*panel.getMenuSize()-CL){
        flag_Main=true;
        flag_Registration=false;
        dy=y;
      }
    }else if(flag_newRegist){
      if(dy==y+CL*6){
        flag_newRegist=false;
        flag_Registration=true;
        dy=y;
      }
    }
    selectMenu();
    return dy;
  }
  
  public int setRect(int rectHeight){
    if(flag_newRegist==true){
      rectHeight=CHARA_RECT.height;
    }else{
      // ST pads the frame below the text; three lines give 3*16+11, which is 59.
      rectHeight=panel.getMenuSize()*CL+ST;
    }
    return rectHeight;
  }
  
  public void draw(Graphics g){
    g.drawRect(CHARA_RECT.x,CHARA_RECT.y,CHARA_RECT.width,CHARA_RECT.height);
    g.drawRect(BONUS_RECT.x,BONUS_RECT.y,BONUS_RECT.width,BONUS_RECT.height);
  }
  
  public boolean getNewRegist(){
    return flag_newRegist;
  }
  
}
