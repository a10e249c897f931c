/*
 * Holds a character's stats as strings read one per line from a resource file. It lets the cursor
 * row raise or lower each stat against a bonus pool, and draws the values. The loaded values are
 * kept in defaultParam as a floor that minusStatus never goes below. The pool lives at index SEV
 * of the same list, and flag_Bonus records when a spend found it empty.
 */
import java.awt.Graphics;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

public class Chara implements Common{
  
  /**
   * Indexes 0 to 5 hold the six stats and index SEV holds the bonus pool, so the file needs at
   * least eight lines.
   */
  private ArrayList Param = new ArrayList();
  private ArrayList defaultParam = new ArrayList();
  
  private String strParam;
  private String strBonus;
  private int point;
  private int defaultPoint;
  private int bonusPoint;
  private String inputName;
  
  /**
   * Set by minusBonus when the pool was already empty and cleared by plusBonus, so plusStatus can
   * undo a raise it could not pay for.
   */
  private boolean flag_Bonus;
  private boolean flag_inputName;
  
  private ArrayList listSTR = new ArrayList();
  private ArrayList listVIT = new ArrayList();
  private ArrayList listWIS = new ArrayList();
  private ArrayList listINT = new ArrayList();
  private ArrayList listSPD = new ArrayList();
  private ArrayList listLUK = new ArrayList();
  
  private ArrayList listCHARA = new ArrayList();
  private ArrayList saveCHARA = new ArrayList();
  
  private final static int px=150,py=242;
  
  public Chara(String filename){
    loadParam(filename);
    // Snapshot of the loaded values; later Param.set calls replace entries in Param only, so this
    // floor stays fixed.
    defaultParam.addAll(Param);
  }
  
  public void loadParam(String paramfile){
    Param.clear();
    try(BufferedReader br=new BufferedReader(new InputStreamReader(getClass().getResourceAsStream(paramfile)))){
      String line;
      
      while((line=br.readLine())!=null ){
        StringTokenizer st=new StringTokenizer(line);
        // Only the first whitespace-separated token of each line is kept; an empty line becomes an
        // empty string so list indexes stay aligned with file lines.
        if(line.length()==0)Param.add("");
        else Param.add(st.nextToken());
      }
    }catch(IOException ioe){
      ioe.printStackTrace();
    }
  }
  
  /**
   * Raises one stat by a point paid from the bonus pool at SEV. When the pool is already empty,
   * minusBonus sets flag_Bonus and the stat keeps its old value. A stat already at 18 keeps its
   * value and costs nothing.
   */
  public void plusStatus(int index){
    strParam = String.valueOf(Param.get(index));
    point = Integer.parseInt(strParam);
    point++;
    
    // Pays only below the cap, and must run before the check below, because it sets flag_Bonus
    // that this call tests.
    if(point<=18) minusBonus();
    if(flag_Bonus==true){
      point = Integer.parseInt(strParam);
    }else if(point>18){
      point=18;
    }
    strParam = String.valueOf(point);
    Param.set(index,strParam);
  }
  
  public void minusStatus(int index){
    strParam = String.valueOf(Param.get(index));
    point = Integer.parseInt(strParam);
    point--;
    
    defaultPoint = Integer.parseInt(String.valueOf(defaultParam.get(index)));
    
    // Lowering below the loaded value is refused and refunds nothing; with default 10 and current
    // 10, the result 9 is rejected and the stat stays 10.
    if(point<defaultPoint){
      point = Integer.parseInt(strParam);
    }else{
      plusBonus();
    }
    
    strParam = String.valueOf(point);
    Param.set(index,strParam);
  }
  
  public void minusBonus(){
    strBonus = String.valueOf(Param.get(SEV));
    bonusPoint = Integer.parseInt(strBonus);
    bonusPoint--;
    
    if(bonusPoint<0){
      bonusPoint=0;
      flag_Bonus=true;
    }
    strBonus = String.valueOf(bonusPoint);
    Param.set(SEV,strBonus);
  }
  
  public void plusBonus(){
    strBonus = String.valueOf(Param.get(SEV));
    bonusPoint = Integer.parseInt(strBonus);
    bonusPoint++;
    
    if(bonusPoint!=0){
      flag_Bonus=false;
    }
    strBonus = String.valueOf(bonusPoint);
    Param.set(SEV,strBonus);
  }
  
  /**
   * Maps the cursor row to a stat: rows sit at y+CL*k, so dy 82 is 50+16*2 and raises index THI-1,
   * which is 2; any other dy does nothing.
   */
  public void selectPlus(int dy){
    if(dy==50) plusStatus(FIR-1);
    if(dy==66) plusStatus(SEC-1);
    if(dy==82) plusStatus(THI-1);
    if(dy==98) plusStatus(FOU-1);
    if(dy==114) plusStatus(FIF-1);
    if(dy==130) plusStatus(SIX-1);
  }
  
  public void selectMinus(int dy){
    if(dy==50) minusStatus(FIR-1);
    if(dy==66) minusStatus(SEC-1);
    if(dy==82) minusStatus(THI-1);
    if(dy==98) minusStatus(FOU-1);
    if(dy==114) minusStatus(FIF-1);
    if(dy==130) minusStatus(SIX-1);
  }
  
  public void inputName(){
    inputName = JOptionPane.showInputDialog(null, "名前を5文字以内で入力してください");
    if(inputName==null) flag_inputName=false;
    else if(inputName.length()==0||inputName.startsWith(" ")||inputName.startsWith("　")){
      flag_inputName=false;
    }else if(inputName.length()>5){
      flag_inputName=true;
      inputName = inputName.substring(0,5);
    }else{
      flag_inputName=true;
    }
    System.out.println(inputName);
  }
  
  public boolean getName(){
    return flag_inputName;
  }
  
  public void draw(Graphics g){
    for(int i=0;i<Param.size();i++){
      g.drawString(Param.get(i).toString(),px,y+CL*i);
    }
    
    // Draws the list a second time lower down at py, leaving out the last two entries.
    for(int j=0;j<Param.size()-2;j++){
      g.drawString(Param.get(j).toString(),px,py+CL*j);
    }
    g.drawString(inputName,100,py-48);
  }
}
