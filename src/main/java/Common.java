/**
 * Shared row height CL, first-row origin x and y, and numbered slots used to index the character's
 * stats and bonus pool.
 */
public interface Common {
  
  public final static int CL = 16;
  
  public final static int RESET = 0;
  public final static int FIR = 1;
  public final static int SEC = 2;
  public final static int THI = 3;
  public final static int FOU = 4;
  public final static int FIF = 5;
  public final static int SIX = 6;
  public final static int SEV = 7;
  
  public final static int x = 50,y = 50;
}
