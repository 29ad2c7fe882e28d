/*
 * Keeps three five-slot high-score tables (easy, normal, hard), plus a games-played count and a
 * last score, persisted in record 1 of the record store "dots". Loading happens in the
 * constructor, which getInstance calls afresh each time, so every call rereads the store and
 * replaces singleton. addScore sorts and updates a table and its count in memory, and qualifies
 * tells whether a score would enter. save writes everything back; nothing persists until it is
 * called.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class HighScoreStore {

  /**
   * Filled slots per table, written to the record so that load knows how many entries to read;
   * insertScore sets them.
   */
  private int easyCount ;
  private int normalCount ;
  private int hardCount ;
  private static HighScoreStore singleton;
  public String[] easyNames;
  public String[] normalNames;
  public String[] hardNames;
  public int[] easyScores;
  public int[] normalScores;
  public int[] hardScores;
  public int lastScore;
  public int gamesPlayed;

  /**
   * Builds and loads a new instance on every call rather than reusing singleton.
   */
  public static synchronized HighScoreStore getInstance(MIDlet midlet) throws IOException, RecordStoreException {
    singleton = new HighScoreStore(midlet);
    return singleton;
  }

  private HighScoreStore(MIDlet midlet) throws IOException, RecordStoreException {
    easyNames = new String[5];
    normalNames = new String[5];
    hardNames = new String[5];
    easyScores = new int[5];
    normalScores = new int[5];
    hardScores = new int[5];
    easyCount = 0;
    normalCount = 0;
    hardCount = 0;
    lastScore = 0;
    gamesPlayed = 0;
    load();
  }

  private synchronized void load() throws IOException, RecordStoreException {
    RecordStore store = null;
    DataInputStream din = null;
    byte[] raw = null;

   try {
       // Passing true creates the store if it does not exist yet.
       store = RecordStore.openRecordStore("dots", true );
       // A new store gets five default entries in the normal table (mode 2) and one empty record,
       // which becomes record 1 for save to overwrite. The defaults stay in memory only until save
       // runs.
       if(store.getNumRecords() == 0) {
         addScore("John", 10000, 2);
         addScore("Drake", 7000, 2);
         addScore("Cindy", 5000, 2);
         addScore("Billy", 3000, 2);
         addScore("Kelly", 1000, 2);
         store.addRecord(null,0,0);
        }
      else {
         raw = store.getRecord(1);

         // getRecord returns null for a record with no data, as after creation with no save since,
         // which leaves the tables as initialised.
         if(raw != null ) {
          ByteArrayInputStream bin = new ByteArrayInputStream(raw);
          din = new DataInputStream(bin);
          // Fields are read in the order save writes them: two ints, three counts, then, for each
          // table, count pairs of a UTF name and a UTF decimal score.
          gamesPlayed = din.readInt();
          lastScore = din.readInt();

          easyCount = din.readInt();
          normalCount = din.readInt();
          hardCount = din.readInt();
          int count = easyCount;
          String nameStr;
          String scoreStr;
          int counter=0;
          // Each count fills slots from index 0 of a five-slot array, so it must not exceed 5.
          while(count-- > 0) {
            nameStr = din.readUTF();
            scoreStr = din.readUTF();

            easyNames[counter] = nameStr;
            easyScores[counter] = Integer.parseInt(scoreStr);
            counter++;
          }
          count = normalCount;
          counter = 0;
          while(count-- > 0) {
            nameStr = din.readUTF();
            scoreStr = din.readUTF();

            normalNames[counter] = nameStr;
            normalScores[counter] = Integer.parseInt(scoreStr);
            counter++;
          }
          count = hardCount;
          counter = 0;
          while(count-- > 0) {
            nameStr = din.readUTF();
            scoreStr = din.readUTF();

            hardNames[counter] = nameStr;
            hardScores[counter] = Integer.parseInt(scoreStr);
            counter++;
          }

         } // if raw !=NULL
      }//END ELSE
  }//END TRY
  finally {

   if(din != null) {
     try {din.close();} catch (Exception e) {}
   }
   if(store != null) {
     try {store.closeRecordStore();} catch (Exception e) {}
   }
 }
}// END METHOD LOAD

 /**
  * Writes the same layout that load reads, then replaces record 1. Passing false to
  * openRecordStore requires the store to exist, which load ensures.
  */
 public final synchronized void save() throws IOException, RecordStoreException {
    RecordStore store = null;
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    DataOutputStream dout = new DataOutputStream(bos);
    try {
      dout.writeInt(gamesPlayed);
      dout.writeInt(lastScore);
      dout.writeInt(easyCount);
      dout.writeInt(normalCount);
      dout.writeInt(hardCount);

			String nameStr;
      String scoreStr;
      // Only non-null slots are written. That matches the count while filled slots sit at the
      // front, as insertScore keeps them.
      for(int i = 0; i < 5; i++) {

        if(easyNames[i] != null) {
          nameStr = easyNames[i];
          scoreStr = Integer.toString(easyScores[i]);
          dout.writeUTF(nameStr);
          dout.writeUTF(scoreStr);
        }
      }
      for(int i = 0; i < 5; i++) {

        if(normalNames[i] != null ) {
          nameStr = normalNames[i];
          scoreStr = Integer.toString(normalScores[i]);
          dout.writeUTF(nameStr);
          dout.writeUTF(scoreStr);
        }
      }
      for(int i = 0; i < 5; i++) {
        if(hardNames[i] != null) {
          nameStr = hardNames[i];
          scoreStr = Integer.toString(hardScores[i]);
          dout.writeUTF(nameStr);
          dout.writeUTF(scoreStr);
        }
      }

      byte[] raw = bos.toByteArray();

      store = RecordStore.openRecordStore( "dots",false );
      store.setRecord( 1, raw, 0, raw.length );
    } finally {
      try{dout.close(); } catch (Exception e) {}
      if( store != null ) {
        try{store.closeRecordStore(); } catch (Exception e) {}
      }
    }
  }

 	public final void addScore(String name,int score,int gameMode) {
    if(gameMode==1) {
      insertScore(easyNames,easyScores,name,score,gameMode);
    }
    else if(gameMode==2) {
      insertScore(normalNames,normalScores,name,score,gameMode);
    }
    else insertScore(hardNames,hardScores,name,score,gameMode);
  }

  private synchronized void insertScore(String[] pilotNames,int[] pilotScores,String name,int score, int gameMode) {
    // pos becomes the number of filled slots counted from the front, at most 5.
    int pos = 0;
    boolean same = false;
    while(pilotNames[pos] != null) {
      pos++;
      if(pos == 5) break;
    }
    // Descending exchange sort, so that in a full table slot 4 holds the lowest score.
    for(int i = 0; i < pos-1; i++) {//ORDINO
      for(int j = i+1; j < pos; j++) {
        if(pilotScores[j] > pilotScores[i]) {
          int tmpScore = pilotScores[i];
          pilotScores[i] = pilotScores[j];
          pilotScores[j] = tmpScore;
          String tmpName = pilotNames[i];
          pilotNames[i] = pilotNames[j];
          pilotNames[j] = tmpName;
        }
      }
    }
    if(pos == 5 && score > pilotScores[4]) {
      // table is full: the new score replaces the lowest one
      pilotNames[4] = name;
      // A score equal to the lowest does not enter. The replacement is not re-sorted: with 10000,
      // 7000, 5000, 3000, 1000 and a score of 4000, slot 4 becomes 4000, below the 3000 in slot 3,
      // until the next sort.
      pilotScores[4] = score;
    }
    else if(pos < 5) {
      // With room left, the entry is added at pos unless one with the same name and score already
      // exists.
      for(int i = 0; i < 5; i++) {
        if(pilotNames[i] != null && pilotNames[i].equals(name) && pilotScores[i] == score) {
          same = true;
          break;
        }
      }
      if(same == false) {
        pilotNames[pos] = name;
        pilotScores[pos] = score;
        pos++;
      }
    }
    // The count is stored even when nothing changed, so it equals the filled prefix after the
    // call.
    if(gameMode == 1) easyCount = pos;
    else if(gameMode == 2) normalCount = pos;
    else hardCount= pos;
  }

  /**
   * 1 selects easy, 2 normal and any other value hard, as in addScore.
   */
  public final boolean qualifies(int score,int gameMode) {
    boolean flag = false;
    if(gameMode == 1) {
      flag = qualifiesIn(easyNames,easyScores,score);
    }
    else if(gameMode == 2) {
      flag = qualifiesIn(normalNames,normalScores,score);
    }
    else {
      flag = qualifiesIn(hardNames,hardScores,score);
    }
    return flag;
  }

  /**
   * Any score qualifies while a slot is free. In a full table the score must beat the lowest
   * entry, wherever it stands, as the table may be unsorted after an insert.
   */
  private static boolean qualifiesIn(String[] pilotNames,int[] pilotScores,int score) {
    boolean flag = true;
    int i = 0;
    for(i = 0; i < 5; i++) {
      if(pilotNames[i] == null)  {
        break;
      }
    }
    if(i==5) {
      flag = false;
      // The test is strictly greater: with a lowest entry of 1000, a score of 1000 does not
      // qualify.
      for(i = 0; i < 5; i++) if(score > pilotScores[i]) flag = true;
    }
    return flag;
  }
}
