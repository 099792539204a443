/*
 * Runs one play session as a screen whose mode byte decides what update, readInput and paint do:
 * 16 shows a cutscene, 17 the intro text, 15 the live stage, 18 level complete, 19 game over, 20
 * the pause menu and 21 victory. setState switches the mode and prepares it; entering 15 builds
 * the stage through loadStage unless play is resuming from the pause menu. Each update advances
 * frameCounter, reads keys, and in mode 15 runs updateStage, the powerup drop and hit feedback.
 * The enemy arrays, shooters and devas are chosen by the static level and subLevel, and update,
 * paint and applyPowerup all dereference the set for the current stage. loadStage must therefore
 * have built that set before mode 15 runs.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Fields such as mode, count, phase, pressed, released, texts, labels and the fonts are not
 * declared here and come from the superclass chain.
 */
public final class StageCanvas extends BaseScreen{

    /**
     * Incremented once per update and wrapped to 0 at Integer.MAX_VALUE. updateStage takes one
     * tick off stageTimer whenever frameCounter % 20 is 0, so one timer tick lasts 20 updates.
     */
    public int frameCounter;
    
    //Stage dialogue text

    public String[][] stageDialogues = {
        {
            "The devious Danavas will block your way to the holy Himalayas. ^Destroy them.",
            "They will fight back!! Dodge their attacks and destroy them.",
            "Well done!! But they will try harder... show no mercy!!"
        },
        {
            "Watch out for the flying Danavas... ^Destroy them!!",
            "Keep it up!! More coming your way!!",
            "Impressive!! But beware.. they will attack more often.. send them to the abode of death"
        },
        {
            "Indra is sending his Deva army to prevent Agni from consuming the forest... Protect Agni!",
            "Indra is infuriated and ready to battle you himself... your toughest battle yet"
        }
    };

    // Game Objects
   
    public Background bkgnd;
    /**
     * Built once in the constructor and reused across stages; player.restart() is called whenever
     * a stage is entered from the intro or retried.
     */
    public Archer player;

    /**
     * Used in level 2 sub-levels 1 and 2; sub-level 3 nulls it and uses thirdShooter instead.
     */
    public FireballShooter leftShooter;
    public FireballShooter rightShooter;

   
    /**
     * Only built, updated and painted in level 2 sub-level 3.
     */
    public FireballShooter thirdShooter;


    /**
     * Used only in level 1 sub-levels 1 and 2. Sub-level 3 keeps the previous array but neither
     * updates nor paints it.
     */
    public AsuraEnemy[] leftEnemies;
    /**
     * Every level 1 sub-level has flying enemies. updateStage also checks each one's hook against
     * the player.
     */
    public AsuraEnemy[] flyingEnemies;
    public AsuraEnemy bossEnemy;

    /**
     * Exactly two devas in level 3 sub-level 1. The update, paint and hit loops index 0 and 1
     * directly rather than using devas.length.
     */
    public Deva[] devas;
    /**
     * Reused across retries: loadStage only creates it when null and resets its health to 100 each
     * time.
     */
    public Deva indra;

    /**
     * Static and 1-based, so progress survives a new StageCanvas. stageDialogues is indexed with
     * level - 1 and subLevel - 1. Level 3 has only two dialogue rows, which is why setState keeps
     * subLevel at 2 or below there.
     */
    public static byte level = 1;
    public static byte subLevel = 1;

    //Game State
    public boolean chapterDone;
    /**
     * Checked and cleared by updateStage in each level, and then sends the game to mode 19.
     */
    public boolean pauseRequested;
    /**
     * Starts at 100 in every stage whose loadStage branch sets it, and loses one tick every 20
     * updates. It drives powerup spawns, the timer bar width and the level 2 score.
     */
    public int stageTimer;
    /**
     * Kill count shown on the intro page. paintIntro sets it again for levels 2 and 3 with the
     * same values loadStage uses.
     */
    public byte neededDestructions;
    /**
     * Set by the time and health powerups. While true, showBlink flips every update until
     * blinkTimes runs out.
     */
    public boolean powerupActive;
    /**
     * Alternates each update while a powerup is active. On blink frames, paintTopBar hides the
     * timer bar for type 0 and paintHud blacks out the health bar for type 2.
     */
    public boolean showBlink;
    public byte blinkTimes;

    public Image nextArrow;
    public Image  border;

    //Power ups
    public byte frameIndex;
    /**
     * 0 adds time, 1 raises Archer.moveSpeed, 2 adds health, and 3 sets the stage's enemies to a
     * special state. The value also picks the 20-pixel column of the powerup image strip.
     */
    public int powerupType;
    public int powerupX;
    public int powerupY;

    /**
     * Flipped on every paint, so the drop alternates between powerup1Image and powerup2Image on
     * each frame.
     */
    public boolean powerupAltFrame;
    public boolean showPowerup;
    /**
     * Set when the player touches the drop. In the same dropPowerup call it makes the else branch
     * hide the drop and clear the flag again.
     */
    public boolean powerupCollected;

    //cutscene animations
   public SqaAnimation cutscene1;

   /**
    * Loaded lazily by setState or loadStage. changeChapter drops it when level 3 begins.
    */
   public SqaAnimation cutscene2;
   /**
    * Released in level 3 sub-level 2 before Indra is created.
    */
   public SqaAnimation cutscene3;

    // UI Images
    public Image hudPlayer;
    /**
     * Level 1 HUD badge, drawn anchored at the bottom-right corner.
     */
    public Image hudEnemy1;
    /**
     * Drawn once per AsuraEnemy.stage, 7 pixels apart, as a row of markers over hudEnemy1.
     */
    public Image hudEnemy2;
    /**
     * Level 2 badge; the FireballShooter kill count is drawn over it.
     */
    public Image hudEnemy3;
    /**
     * Level 3 sub-level 1 badge; the Deva kill count is drawn over it.
     */
    public Image hudBoss;
    /**
     * Indra badge, drawn next to the red health bar at hpBarX, bossBarY.
     */
    public Image hudBoss2;
    /**
     * Black strip behind the timer in the top bar for levels 1 and 2.
     */
    public Image hudFrame;
    /**
     * Drawn at the top-left corner together with hudFrame.
     */
    public Image hudTimerIcon;
    /**
     * Drawn through a clip whose width is stageTimer / 2, so it shortens as time runs down.
     */
    public Image hudTimerBar;
    /**
     * If loading this fails, the empty catch in the constructor leaves it null.
     */
    public SqaAnimation hudNumbers;

    //offsets
    public static final int hpBarY = screenHeight - 10 + 1;
    /**
     * x origin of Indra's health bar, 64 pixels in from the right edge. The player's bar instead
     * uses the fixed x of 23.
     */
    public static final int hpBarX = screenWidth - 64;

    // Indra health bar row
    public static final int bossBarY = screenHeight - 9;


    //Special states
    public boolean playerHit;
    /**
     * Counts the hit-feedback frames. update returns early until it reaches 10 and then sets it
     * back to 0.
     */
    public byte explosionFrame = 0;
    /**
     * Set only by the pause menu's resume item, just before setState(15), so entering mode 15
     * keeps the running stage.
     */
    public boolean resuming;



    /**
     * Starts at 1 and counts up with each special arrow fired. Firing stops once it reaches 4.
     */
    public byte specialArrowCount = 1;


    /**
     * Integer percentage of hits to shots: for example, 6 hits from 8 shots gives 600 / 8 = 75.
     * With no shots it is 0.
     */
    public int accuracy;

    
    /**
     * With chapterPicked 0 the session continues saved progress: level comes from levelsOpen and
     * subLevel from resumeSubLevel. Otherwise the static level and subLevel keep whatever was set
     * before this screen was built.
     */
    public StageCanvas(MainCanvas view) {
        super(view);
       if (chapterPicked == 0) {
            level = levelsOpen;
            subLevel = resumeSubLevel;
        }

       // The background is level-specific, so changeChapter replaces it when the level advances.
       bkgnd = new Background(level);

       // Starts horizontally centred, with its y at the bottom of the play area.
       player = new Archer(this.screenWidth >> 1, this.screenHeight,this);

       // Exceptions from the loader are swallowed; paintHud uses hudNumbers in levels 2 and 3.
       try { 
       hudNumbers = new SqaAnimation("digits.sqa");
       } catch (Exception ex) {
       }
        // Framing image drawn centred behind the intro, level-complete, game-over and victory
        // texts.
        border = GameUtil.loadImage("/border.png");

        hudPlayer = GameUtil.loadImage("/hud/arjuna_hud.png");
        hudTimerIcon = GameUtil.loadImage("/hud/timer_hud.png");
        hudTimerBar = GameUtil.loadImage("/hud/timer.png");
        hudEnemy1 = GameUtil.loadImage("/hud/cave_asura_hud.png");
        hudEnemy2 = GameUtil.loadImage("/hud/cave_asura_hud_red.png");
        hudEnemy3 = GameUtil.loadImage("/hud/flying_asura_hud.png");
        hudBoss = GameUtil.loadImage("/hud/deva_hud.png");
        hudBoss2 = GameUtil.loadImage("/hud/indra_hud.png");
        hudFrame = GameUtil.loadImage("/hud/black_strip.png");
         nextArrow = GameUtil.loadImage("/next_arrow.png");

       
    }

    /**
     * Switches screen mode and prepares what that mode needs. count is reset on every change
     * because several modes use it as a sub-step flag.
     */
    public final void setState(byte state) {
        this.mode = state;
        count = 0;
        switch (state) {
            // Cutscene for the current level, loaded once and kept while its field is non-null. A
            // load failure is swallowed and leaves the field null for paintCutscene.
            case 16:
                try {
                if (level == 1) {
                        if (cutscene1 == null)
                            cutscene1 = new SqaAnimation("cutscenes/cutscene1.sqa");
                    } else if (level == 2) {

                         if (cutscene2 == null)
                            cutscene2 = new SqaAnimation("cutscenes/cutscene2.sqa");

                    } else if (level == 3) {

                        if (cutscene3 == null)
                                    cutscene3 = new SqaAnimation("cutscenes/cutscene3.sqa");
                                
                }

                } catch (Exception e) {
                }
                
               
                break;
            // Wraps the current stage's dialogue line to 120 pixels into items, which paintIntro
            // draws with drawItems while count is 0.
            case 17:
                items = GameUtil.wrapText(stageDialogues[level - 1][subLevel - 1],
                        120, GameUtil.smallFont);
                break;
            case 15:
                // Resuming from the pause menu sets resuming first, so the stage keeps its
                // current objects instead of being rebuilt and having its music stopped.
                if (!resuming) {
                    SoundPlayer.stopAll();
                    loadStage(level, subLevel);
                } else {
                    resuming = false;
                }
                break;
            // Case 18 has no break, so level complete and victory (21) run the same sound, rating,
            // score and advance logic.
            case 18:
            
            case 21:
                SoundPlayer.play(1, 1);
                
                // accuracySum carries the summed accuracy across the sub-levels of one level; a value
                // of zero or less restarts the sum with this stage's accuracy.
                if (accuracySum > 0) {     
                    accuracySum += accuracy ;
                   
                } else {
                    accuracySum = accuracy ;                  
                }
                   // Average stage score per sub-level: the running total in accuracySum divided by
                   // the sub-level just finished, e.g. 45 + 75 over sub-level 2 gives 60, which
                   // lands in the 40..60 band.
                   int result = accuracySum / subLevel;

                // Only averages from 1 to 100 map to a rating of 1 to 5 stars in 20-point bands.
                // An average of 0 or less, or above 100, leaves chapterRatings unchanged.
                if (result > 0 && result <= 20) {
                        chapterRatings[level - 1] = 1;
                        
                    }

                   
                    else if (result > 20 && result <= 40 ) {
                        chapterRatings[level - 1] = 2;
                    }
                        
                     else if (result > 40 && result <= 60) {
                        chapterRatings[level - 1] = 3;
                    }
                    else if (result > 60 && result <= 80) {
                        chapterRatings[level - 1] = 4;
                    }
                   
                    else if (result > 80 && result <= 100) {
                        chapterRatings[level - 1] = 5;
                    } 
                 
                // Copies the running score of the level just played into its chapterScores slot.
                if (level == 1) {
                    chapterScores[0] = chapter1Score;
                } else if (level == 2) {
                    chapterScores[1] = chapter2Score;
                } else if (level == 3) {
                    chapterScores[2] = chapter3Score;
                }

                // Advances to the next stage: levels 1 and 2 go 1 to 2 to 3, and then back to 1.
                // In level 3 both 1 and 2 lead to 2, so subLevel never wraps there.
                if (subLevel < 3) {
                    if (level == 3) {
                        subLevel = 2;
                    } else {
                        subLevel++;
                    }
                } else {
                    subLevel = 1;
                }
                // A wrap to sub-level 1 means a new level begins. The accuracy sum is cleared and
                // changeChapter swaps the assets; for example, finishing level 1 sub-level 3 leads
                // to level 2 sub-level 1.
                if (subLevel == 1 && level != 3) {
                    accuracySum= 0;
                    level++;
                    changeChapter(level);
                }
                
                break;
            case 19:
                // Game over only plays a sound here. readInput case 19 waits for the key that
                // picks the menu or a retry.
                SoundPlayer.play(2, 1);
                
                break;
            case 20:

                // labels is a copy of texts[4], so appending the current values to entries 1 and 2
                // leaves texts unchanged.
                labels = new String[texts[4].length];
                System.arraycopy(texts[4], 0, labels, 0, labels.length);

               labels[1] = texts[4][1] + " - " + SoundPlayer.getVolume();
                labels[2]  = texts[4][2] + " - " + texts[0][16 + vibration];
                  
               
                // phase is the highlighted row, starting on the first entry, resume.
                phase = 0;
                count = 0;
                
                break;

        }
    }

    /**
     * Builds the enemies and targets for one stage and, when chapterPicked is 0, records progress in
     * levelsOpen and resumeSubLevel. The furthest level reached is only ever raised.
     */
    private void loadStage(byte levelIndex, byte subIndex) {

        // Progress is only recorded in progress mode. The furthest level is raised, never lowered,
        // while resumeSubLevel follows the stage being loaded.
        if (chapterPicked == 0) {
            if (levelIndex > levelsOpen) {
                levelsOpen = levelIndex;
            }
            resumeSubLevel = subIndex;
        }

        
        // Each level branch loads its cutscene if missing, resets the static kill counters of its
        // enemy class and builds the objects for the given sub-level.
        switch (levelIndex) {

            case 1:

             try {
               if (cutscene1 == null)
                            cutscene1 = new SqaAnimation("cutscenes/cutscene1.sqa");
                    
                } catch (Exception e) {
                    
                }

                // Level 1 counts on AsuraEnemy statics. killTarget is 6 for all three sub-levels
                // and stage starts at 0; paintHud draws one marker per stage.
                stageTimer = 100;
               AsuraEnemy.stage = 0;
               AsuraEnemy.enemiesKilled = 0;
               AsuraEnemy.killTarget = 6;

                switch (subIndex) {
                    case 1: 

                        leftEnemies = null;
                        flyingEnemies = null;

                        // The AsuraEnemy arguments are x, a start y of -90, a kind byte (0 for
                        // leftEnemies, 1 for flyingEnemies, 2 for bossEnemy), a further int and
                        // this screen.
                        leftEnemies = new AsuraEnemy[2];
                        leftEnemies[0] = new AsuraEnemy(40, -90, (byte) 0, 0, this);
                        leftEnemies[1] = new AsuraEnemy(100, -90, (byte) 0, 2, this);
                        flyingEnemies = new  AsuraEnemy[1];
                        flyingEnemies[0] = new AsuraEnemy(180, -90, (byte) 1, 1,this);
                        break;

                    case 2:
                        leftEnemies = null;
                        flyingEnemies = null;
                        leftEnemies = new AsuraEnemy[1];
                        leftEnemies[0] = new AsuraEnemy(40, -90, (byte) 0, 2,this);
                        flyingEnemies = new  AsuraEnemy[2];
                        flyingEnemies[0] = new AsuraEnemy(180, -90, (byte) 1, 1,this);
                        flyingEnemies[1] = new AsuraEnemy(100, -90, (byte) 1, 0,this);
                        break;

                    case 3: 
                        // leftEnemies is not rebuilt here; level 1 sub-level 3 neither updates nor
                        // paints it.
                        flyingEnemies = null;
                        flyingEnemies = new  AsuraEnemy[2];
                      flyingEnemies[0] = new AsuraEnemy(180, -90, (byte) 1, 0,this);
                        flyingEnemies[1] = new AsuraEnemy(100, -90, (byte) 1, 1,this);

                        // bossEnemy is only created in sub-level 3; update, paint and applyPowerup
                        // only reach it in that sub-level.
                        bossEnemy = new AsuraEnemy(180, -90, (byte) 2,2,this);
                        break;

                }
                break;


            case 2:

                

                try{
                        if(cutscene2 == null)
                            cutscene2 = new SqaAnimation("cutscenes/cutscene2.sqa");
                    }

                catch(Exception e) {

                    }

                    switch (subIndex) {
                        case 1:
                            // The left shooter sits at x 0 and the right at screenWidth. The two
                            // heights swap between sub-levels 1 and 2.
                            leftShooter = new FireballShooter(0, 15,this,(byte) 0, (byte) 0);
                            rightShooter = new FireballShooter(screenWidth, 65,this,(byte) 1, (byte) 1);
                            stageTimer = 100;
                           neededDestructions = 20;

                              // Kill target and fireball speed range rise per sub-level: targets
                              // 20, 25 and 30, speeds 2 to 6, 4 to 6 and 4 to 8.
                              FireballShooter.killTarget = 20;
                   FireballShooter.enemiesKilled = 0;
                   FireballShooter.minSpeed = 2;
                   FireballShooter.maxSpeed = 6;

                        
     

                            break;

                        case 2: 
                       
                            leftShooter = null;
                            rightShooter = null;
                           
                            leftShooter = new FireballShooter(0, 65,this,(byte) 0, (byte) 0);
                            rightShooter = new FireballShooter(screenWidth, 15,this,(byte) 1, (byte) 1);
                            stageTimer = 100;
                           neededDestructions = 25;
                           FireballShooter.killTarget = 25;
                           FireballShooter.enemiesKilled = 0;
                           FireballShooter.minSpeed = 4;
                           FireballShooter.maxSpeed = 6;
                           
                        
                            break;

                        case 3: 
                            leftShooter = null;
                            rightShooter = null;
                          
                            // Sub-level 3 swaps the left shooter for thirdShooter at x 0, so
                            // rightShooter and thirdShooter are the pair updated, painted and
                            // hit-tested.
                            rightShooter = new FireballShooter(screenWidth, 65,this,(byte) 1, (byte) 1);
                            thirdShooter = new FireballShooter(0, 15,this,(byte) 1, (byte) 0);

                            stageTimer = 100;
                            neededDestructions = 30;

                            FireballShooter.killTarget = 30;
                            FireballShooter.enemiesKilled = 0;
                            FireballShooter.minSpeed = 4;
                            FireballShooter.maxSpeed = 8;
                           
                           


                            break;


                    }

                    break;

            case 3:

              try {
                    if (cutscene3 == null)
                            cutscene3 = new SqaAnimation("cutscenes/cutscene3.sqa");
                } catch(Exception e) {
                    }

               
                switch (subIndex) {
                    case 1: 
                       
                         // Two devas at fixed spots; the kill counter is reset and the target set
                         // to 40.
                         devas = new Deva[2];
                         devas[0] = new Deva(10,10,60,100,this);
                         devas[1] = new Deva(100,30,60,100,this);

                         Deva.enemiesKilled = 0;
                         neededDestructions = 40;
                         Deva.killTarget = 40;
                         stageTimer = 100;
                        
                         break;

                    case 2:

                        
                         // Memory for the Indra fight is freed first: the cutscene and devas are
                         // dropped and System.gc() is requested before the large boss object is
                         // built.
                         if (cutscene3 != null) {
                            cutscene3 = null;
                         }
                        devas = null;
                        
                        System.gc();
                        if (indra == null) {
                             indra = new Deva(70,10,this);
                        }
                        indra.health = 100;
                        // Each attempt at the Indra fight starts with the full three special
                        // arrows.
                        specialArrowCount = 1;
                        break;

                }

            break;
        }


        // Archer.hitCount and shotsFired restart at every stage load, so accuracy measures one
        // stage at a time.
        powerupActive = false;
        Archer.hitCount=0;
        Archer.shotsFired=0;
    }



    /**
     * Drops the current level's objects and the background and clears view.gameScreen. Every path
     * back to the menu calls it before building a new MenuScreen.
     */
    private void clearStage() {
        if(level == 1){

            leftEnemies = null;
            flyingEnemies = null;
           bossEnemy = null;
           AsuraEnemy.stage = 0;
        }

        else if (level == 2) {
            leftShooter = null;
           rightShooter = null;
        
           thirdShooter = null;
        }


       
        else{
            devas = null;
            indra = null;
        }
        
        bkgnd = null;
        view.gameScreen = null;
    }



    /**
     * Called once per frame. readInput runs first and may change mode through setState before the
     * mode switch below looks at it.
     */
    public final void update() {
       
      // Wraps to 0 instead of overflowing into negative values, which would break the % 20 tick
      // test.
      if (frameCounter < Integer.MAX_VALUE)
           frameCounter++;
      else frameCounter = 0;


        readInput();
        
        switch(mode){
          
            // updateStage may already have switched mode this frame; the powerup and blink code
            // below still runs once for that frame.
            case 15:
                updateStage();

               
        
               // Drops spawn when the timer stands at 80, 60, 40 or 20, and also at 0. Since the
               // timer stays at such a value for 20 updates, the start position and type are set
               // again on each of those updates.
               if (stageTimer % 20 == 0 &&  stageTimer < 100) {
                        showPowerup = true;
                        powerupX = screenWidth >> 1;
                        powerupY = -powerup1Image.getHeight() - 10;

                        // Type choice by stage: level 2 sub-level 1 draws from 0 and 1, the rest
                        // of level 2 from 0 to 3, and the Indra fight always gets health (2).
                        // Every other stage draws from the range starting at 1.
                        if (level == 2) {
                            if (subLevel == 1) {
                                powerupType = GameUtil.randomInt(0, 1);

                            } else {
                                powerupType = GameUtil.randomInt(0, 3);
                            }
                        }
                        else if (level == 3 && subLevel == 2) {
                            powerupType = 2;
                        } else 
                        powerupType = GameUtil.randomInt(1, 3);
                    }

                
                   if (showPowerup) {
                   dropPowerup();
               }

                   // showBlink flips on each update. blinkTimes counts 10 updates, and on the next
                   // one the blink and powerupActive are cleared.
                   if (powerupActive) {
                      if (showBlink) {
                          showBlink = false;
                      } else {
                          showBlink = true;
                        }

                        if (blinkTimes < 10) {
                          blinkTimes++;
                        } else {
                            blinkTimes = 0;

                        showBlink = false;
                         powerupActive = false;
                      }
               }
                if (playerHit) {  
                    // hit feedback lasts ten frames
                    GameUtil.randomInt(2, 6);
                    GameUtil.randomInt(1, 4);

                  // For 10 frames after a hit, the rest of update is skipped and playerHit
                  // stays set, so it is only cleared once the frames run out.
                  if (explosionFrame < 10) {
                      explosionFrame++;
                      return;
                  }
                  explosionFrame = 0;
              }
              
              // Reached when there was no hit, or once the 10 feedback frames are used up.
              playerHit = false;
         break;
        }
        
    }

   /**
    * Runs one frame of the live stage for the current level and subLevel. Each level's end checks
    * call setState and return, so the rest of the frame is skipped.
    */
   private void updateStage() {
	   
	   
	   // stageTimer ticks down once every 20 updates; for example, a timer of 100 lasts 2000
	   // updates.
	   if (frameCounter % 20 == 0)
           stageTimer--;

       bkgnd.update();
       player.update();
	   
                
                    
               // Level 1: the enemies for the sub-level are updated, and then flying enemies'
               // hooks are tested against the player.
               if (level == 1) {

                switch (subLevel) {
                    case 1:
                        for (int i = 0; i < leftEnemies.length; i++) {
                            leftEnemies[i].update();
                        }

                        for (int i = 0; i < flyingEnemies.length; i++) {
                             flyingEnemies[i].update(); 
                        }

                        break;


                     case 2:
                        for (int i = 0; i < leftEnemies.length; i++) {
                            leftEnemies[i].update();
                        }

                        for (int i = 0; i < flyingEnemies.length; i++) {
                             flyingEnemies[i].update(); 
                        }

                        
                        break;

                    case 3:
                        for (int i = 0; i < flyingEnemies.length; i++) {
                             flyingEnemies[i].update(); 
                        }

                         bossEnemy.update();
                        break;
                }


                // enemy attacks hitting the player

                for (byte i = 0; i < flyingEnemies.length; i++) {
                    // The hook's box is 22 by 49. On a hit the hook is moved 100 pixels below the
                    // screen and unhooked, so it cannot hit again in the next frame.
                    if (player.tryHit(flyingEnemies[i].hookX, flyingEnemies[i].hookY,
                            22, 49)) {

                        flyingEnemies[i].hookY = screenHeight + 100;
                        flyingEnemies[i].hooked = false;
                        
                    }
                }



                // In level 1, running out of time also counts as finishing and leads to level
                // complete, as does chapterDone. Level 2 treats timeout as game over.
                if (((stageTimer <= 0) || chapterDone)) {

                  
                        chapterDone = false;

                        if (Archer.shotsFired > 0)
                        accuracy = (Archer.hitCount * 100)/Archer.shotsFired;
                    else accuracy = 0;

                     System.out.println("accuracy   " + accuracy);
                    
                    AsuraEnemy.stage = 0;
                    setState((byte)18);
                    return;
                
                }


                if (pauseRequested) {
                        pauseRequested = false;
                        setState((byte)19);
                        return;
                    }
            } 

            else if (level == 2) {

              
                    // Level 2 updates the sub-level's shooters. Only sub-levels 2 and 3 test
                    // fireballs against the player, using the size of the first fireball frame as
                    // the box.
                    switch (subLevel) {

                    case 1:
                        leftShooter.update();
                        rightShooter.update();
                    break;

                    case 2:
                        leftShooter.update();
                        rightShooter.update();
         
                         if (player.tryHit(rightShooter.shotX, rightShooter.shotY, 
                    rightShooter.fireballFrames[0].getWidth(), rightShooter.fireballFrames[0].getHeight())) {
                   
                        
                            // A fireball that hits is sent below the screen and its shooter stops
                            // shooting, so it is not counted twice.
                            rightShooter.shotY = screenHeight + 50;
                        rightShooter.shooting = false;
                    }


                    break;

                    case 3:
                        rightShooter.update();
                        thirdShooter.update();

                        if (player.tryHit(rightShooter.shotX, rightShooter.shotY, 
                    rightShooter.fireballFrames[0].getWidth(), rightShooter.fireballFrames[0].getHeight())) {
                   
                        
                            rightShooter.shotY = screenHeight + 100;
                        rightShooter.shooting = false;
                    }

                    if (player.tryHit(thirdShooter.shotX, thirdShooter.shotY, 
                        thirdShooter.fireballFrames[0].getWidth(), thirdShooter.fireballFrames[0].getHeight())) {
                         thirdShooter.shotY = screenHeight + 100;
                        thirdShooter.shooting = false;
                    }
                    break;
                }

                 // Finishing level 2 sets its score from the time left and moves to level
                 // complete.
                 if (chapterDone) {
                                chapterDone = false;

                                  if (Archer.shotsFired > 0)
                                    accuracy = (Archer.hitCount * 100)/Archer.shotsFired;
                                else accuracy = 0;

                                 System.out.println("accuracy   " + accuracy);
                                
                                // The level-2 score rewards finishing early: 80 points for each
                                // tick left, e.g. finishing at timer 70 gives 70 × 80 = 5600.
                                chapter2Score = stageTimer * 80; 
                                System.out.println("chapter2Score   " + chapter2Score);
                                setState((byte)18);
                                return;
                            }

                               if (pauseRequested) {
                        pauseRequested = false;
                        setState((byte)19);
                        return;
                    }
                            
                            // timer ran out
                            if (stageTimer <= 0) {
                                setState((byte)19);
                                return;                   
                   }
            }
                else if (level == 3) {

                    // Level 3 sub-level 1 tests both devas' dashes; sub-level 2 runs the Indra
                    // fight with dash and lightning checks.
                    switch (subLevel) {
                    case 1:
                           for (byte i = 0; i < 2; i++) {
                          devas[i].update(); 
                         }

                         for(byte i = 0; i < 2; i++) {
                            // Deva dash box is 15 by 17. A hit moves the dash below the screen and
                            // starts the hit feedback in update through playerHit.
                            if (player.tryHit(devas[i].dashX, devas[i].dashY, 15, 17)) {
                                devas[i].dashY = screenHeight + 50;
                                devas[i].dashing = false;
                                playerHit = true;
                            }
                        }


                        if (chapterDone) {
                             if (Archer.shotsFired > 0)
                            accuracy = (Archer.hitCount * 100)/Archer.shotsFired;
                        else accuracy = 0;

                     System.out.println("accuracy   " + accuracy);

                      // Each missed shot costs 100 points: 12 shots with 9 hits take 300 off
                      // chapter3Score.
                      int diff = Archer.shotsFired - Archer.hitCount;

                    chapter3Score -= (diff * 100);
                            setState((byte)18);
                            

                            return;

                           
                        }

                         if (pauseRequested) {
                        pauseRequested = false;
                        setState((byte)19);
                        return;
                    }

                    break;

                    case 2: 

                    
                         // Called on every update of the fight with the same arguments.
                         SoundPlayer.play(5, -1);
                        indra.update();

                        // Indra's dash has a larger box, 46 by 34.
                        if (player.tryHit(indra.dashX, indra.dashY, 46, 34)) {
                                indra.dashY = screenHeight + 50;
                                indra.dashing = false;
                                playerHit = true;
                            }

                    // Lightning only strikes on the last frame of the flash sequence of the body
                    // part chosen by IndraCloud.lastTrigger. The bolt's box is 8 wide, centred on
                    // lightningX, and 133 tall.
                    if (indra.bodyParts[IndraCloud.lastTrigger].flashing && 
                        indra.bodyParts[IndraCloud.lastTrigger].flashIndex == indra.bodyParts[IndraCloud.lastTrigger].flashSeq.length - 1) {
                        
                        if (player.tryHit(IndraCloud.lightningX - 4, IndraCloud.lightningY, 8, 133)) {
                       System.out.println("lightning struck");             
                      
                         playerHit = true;
                         // Stopping the flash and the background lightning after a strike keeps
                         // the same bolt from hitting again on later frames.
                         indra.bodyParts[IndraCloud.lastTrigger].flashing = false;
                         Background.lightningActive = false;
                    }
                }



                // Beating Indra adds 2000 to chapter3Score and moves to the victory mode, whose
                // setState case shares the rating logic of level complete.
                if (indra.health <= 0) {
                         
                          if (Archer.shotsFired > 0)
                                accuracy = (Archer.hitCount * 100)/Archer.shotsFired;
                            else accuracy = 0;

                             System.out.println("accuracy   " + accuracy);
                    
                            chapter3Score += 2000;
                            setState((byte)21);
                                              
                   }

                   if (pauseRequested) {
                        pauseRequested = false;
                        setState((byte)19);

                        return;
                    }


                    break;
                    }

                }
    }




    /**
     * Pause menu actions: resume, volume in steps of 10 that wraps from 100 back to 0, a two-way
     * toggle, and a help text box that count keeps open.
     */
    private void selectMenuItem() {
         // phase is the row highlighted in the pause menu; the item indexes follow the order of
         // texts[4].
         switch (phase) {
         case 0:
          // resuming makes setState(15) keep the running stage instead of reloading it.
          resuming = true;
          setState((byte)15);
           break;

          case 1:
          // For example, 90 goes to 100 and 100 wraps to 0; the label is rebuilt to show the new
          // value.
          if (SoundPlayer.getVolume() < 100) {
                SoundPlayer.setVolume(SoundPlayer.getVolume() + 10);
            } else {
                SoundPlayer.setVolume(0);
            }

          labels[1] = texts[4][1] + " - " + SoundPlayer.getVolume();
          break;

          case 2:

        // vibration alternates between 0 and 1 to pick one of the two option names stored at
        // texts[0][16] and texts[0][17].
        vibration = (byte) (1 - vibration);
        labels[2] = texts[4][2] + " - " + texts[0][16 + vibration];
          break;

         case 3:
         // Wraps texts[0][14] to screenWidth - 30 once. Setting count to 1 makes paintMenu draw
         // the box and stops readInput from moving phase.
         if (count == 0) {
                   messageLines = BitmapFont.wrapText(menuFont, texts[0][14],
                            screenWidth - 30);
                    count = 1;
                }
          break;

         }
    }

    /**
     * Moves a visible drop by one step and applies it if the player touches it. update calls it
     * while showPowerup is set.
     */
    private void dropPowerup() {
         
              
                // frameIndex stays within byte range by wrapping at 127.
                if (frameIndex < 127)
                    frameIndex++;
                else frameIndex = 0;

                //to detect whether the player has touched it
               
                        if (player.overlaps(powerupX, powerupY, 20, 19)) {
                            // No pickup sound in the Indra fight, where the drop is always health.
                            if (!(level == 3 && subLevel == 2)) {
                            SoundPlayer.play(4, 1);
                        }
                        powerupCollected = true;
                         applyPowerup();
                        }

                     
                     // The drop falls 5 pixels per update until collected or below screenHeight;
                     // either way it is then hidden and powerupCollected cleared for the next
                     // drop.
                     if (!powerupCollected && powerupY <= screenHeight) {
                         powerupY+= 5 ;
                     }
                     else {
                         showPowerup = false;
                         powerupCollected = false;
                     }

            
    }


    private void applyPowerup() {

        // Applies the effect of powerupType to the player, the timer or the current stage's
        // enemies.
        switch (powerupType) {
                case 1:
                    Archer.moveSpeed = 5;
                    break;
                case 0:
                    // Time is added only below 70; for example, 65 becomes 75 while 72 is left
                    // alone.
                    if (stageTimer < 70) {
                        stageTimer += 10;
                       }
                        powerupActive = true;  
                    break;
                case 2:
                    // Adds 10 health whenever health is under 100.
                    if (player.health < 100) {
                        player.health += 10;
                    }
                    powerupActive = true;
                    break;
                // Sets every enemy of the current stage to a special state: state 2 for level 1
                // enemies and level 2 shooters, state 4 for the devas. The Indra fight is not
                // affected.
                case 3:
            
                    switch (level) {
                        case 1:

                            switch(subLevel) {

                                case 1:
                                    leftEnemies[0].setState((byte)2);
                                    leftEnemies[1].setState((byte)2);
                                    flyingEnemies[0].setState((byte)2);
                                break;


                            case 2:
                                leftEnemies[0].setState((byte)2);
                                flyingEnemies[0].setState((byte)2);
                                flyingEnemies[1].setState((byte)2);
                            break;

                            case 3:
                                flyingEnemies[0].setState((byte)2);
                                flyingEnemies[1].setState((byte)2);
                                bossEnemy.setState((byte)2);
                            break;
                        }
                            break;

                        case 2:
                        switch(subLevel) {
                            case 1:
                                leftShooter.setState((byte)2);
                                rightShooter.setState((byte)2);
                                break;

                            case 2:
                                leftShooter.setState((byte)2);
                                rightShooter.setState((byte)2);
                                break;

                            case 3:
                                rightShooter.setState((byte)2);
                                thirdShooter.setState((byte)2);
                                break;

                        }
                        break;

                        case 3:
                
                    if (subLevel == 1) {
                       devas[0].setState((byte)4);
                       devas[1].setState((byte)4);
                    } 

                   

                    break;
                   }
                    
                  break;
                       
            }
    }


     /**
      * Releases the previous level's assets, requests garbage collection and builds the background
      * for newLevel. Level 1 needs nothing.
      */
     private void changeChapter(byte newLevel) {

        switch (newLevel) {

            case 1:

                break;

            case 2:

                // leftEnemies is not dropped here; clearStage clears it when the session ends.
                flyingEnemies = null;
                bossEnemy = null;
                cutscene1 = null;

                bkgnd.unloadImages();
                bkgnd = null;

                System.gc();

                bkgnd = new Background(newLevel);
                break;

            case 3:

                // unloadImages runs before the old background is dropped, so its images are
                // released before the level 3 background loads.
                bkgnd.unloadImages();
                cutscene2 = null;
                bkgnd = null;

                leftShooter = null;
                rightShooter = null;
                thirdShooter = null;

                System.gc();

                bkgnd = new Background(newLevel);
                
                break;
        }
    }


    /**
     * updateKeys runs first to fill the pressed and released bit masks, then each mode tests its
     * bits.
     */
    private void readInput() {

          updateKeys();

        switch (mode) {

            case 15:
                // Each movement mask covers two key bits. A press sets one direction and clears
                // the other, so both flags are never set together.
                if ((pressed & 0x1010) != 0) {
                Archer.movingLeft = true;
                Archer.movingRight = false;

                
            }else if ((pressed & 0x2040) != 0) {
                Archer.movingRight = true;
                Archer.movingLeft = false;
                
            }     
           
             // Releasing either direction stops movement completely.
             if ((released & 0x1010) != 0) {
                Archer.movingLeft = false;
                Archer.movingRight = false;

                
            }else if ((released & 0x2040) != 0) {
                
                Archer.movingLeft = false;
                Archer.movingRight = false;
            }


            // A shot is only accepted when no arrow is in flight. shotsFired counts accepted shots
            // and feeds the accuracy percentage.
            if (((pressed & 0x20) != 0) || ((pressed & 0x4020) != 0)) {
                Archer.movingLeft = false;
                Archer.movingRight = false;
                if (!Archer.arrowFlying) {
                     Archer.shootRequested = true;
                    Archer.shotsFired++;
                }
               
                // A normal shot always clears the special tip set by the special arrow key.
                if (Archer.specialTipActive) {
                    Archer.specialTipActive = false;
                }
               
            } 


            // special arrow against Indra, limited uses
            if ((level == 3 && subLevel == 2)) {
                // specialArrowCount starts at 1 and is allowed below 4, giving three special arrows,
                // as the intro text says.
                if (specialArrowCount < 4) {
                    // A special shot needs the free arrow slot like a normal shot, and uses up one
                    // of the counted special arrows.
                    if ((pressed & 1) != 0) {
                    Archer.movingLeft = false;
                    Archer.movingRight = false;
                    if (!Archer.arrowFlying) {
                        Archer.shootRequested = true;
                        Archer.specialTipActive = true;
                        specialArrowCount++;
                    }
                    
                }
                }
             
            }

            // The pause key opens the pause menu; return skips the rest of the input for this
            // frame.
            if ((pressed & 0x8000) != 0) {
                setState((byte)20);
                return;
            }
              break;

            case 16: // cutscene

                // Any of the three confirm masks skips the cutscene to the intro text.
                if ((pressed & 0x10000) != 0 || (pressed & 0x4020) != 0 
                    || (pressed & 0x20) != 0) {

                    setState((byte)17);
                    return;
                }
                break;
            case 17:
                if ((pressed & 0x10000) != 0 || (pressed & 0x4020) != 0 
                    || (pressed & 0x20) != 0) {

                     // Level 1 sub-level 1 and every level 2 and 3 stage have a second intro page
                     // with the rules: the first press turns count to 1, the second starts play.
                     // Level 1 sub-levels 2 and 3 start at once.
                     if (count == 0 && (
                     (level == 1 && subLevel == 1) || level == 2 || level == 3)) {
                        count = 1;
                     } else {
                        count = 0;
                         setState((byte)15);
                     }
                    player.restart();
                    return;
                    
                }
                
                 break;

            case 18:


                // setState(18) has already advanced level and subLevel, so subLevel 1 here means a
                // new level has just begun.
                if ((pressed & 0x10000) != 0) {

                    // Progress mode (chapterPicked 0) goes on to the next stage, showing the cutscene
                    // only when a new level starts; otherwise a finished level returns to the
                    // menu.
                    if (chapterPicked == 0) {
                        if (subLevel == 1) {
                            setState((byte)16);
                        } else {
                            setState((byte)17);
                        }
                       
                        player.restart();
                        showPowerup = false;
                        return;
                    } else  if (chapterPicked == 1) {

                        // With chapterPicked 1, finishing the last stage of the level ends the
                        // session at the menu; earlier stages continue to the next intro.
                        if (subLevel == 1) {
                            clearStage();
                            view.menuScreen = new MenuScreen(view);
                            view.menuScreen.loadImages();
                            view.setScreen(MainCanvas.SCREEN_MENU, (byte)6);
                          SoundPlayer.play(0, 1);
                          return;
                        } else{                      
                        setState((byte)17);
                        player.restart();
                        showPowerup = false;
                        return;
                    }
                        
                    }
                    
                }

                break;

                case 19: // game has ended

                // One key leaves to the menu. The other retries the same stage through the intro,
                // where setState(15) rebuilds it with loadStage.
                if ((pressed & 0x10000) != 0) {
                    clearStage();
                    view.menuScreen = new MenuScreen(view);
                    view.menuScreen.loadImages();
                    view.setScreen(MainCanvas.SCREEN_MENU, (byte)6);
                   SoundPlayer.play(0, 1);
                   return;
                } else if ((pressed & 0x8000) != 0) {
                    setState((byte)17);
                        player.restart();
                        showPowerup = false;
                        return;
                }
                break;

            case 20: // pause menu

                // The back key only leaves to the menu while the help box is open (count 1); the
                // other key just closes it.
                if ((pressed & 0x8000) != 0) {
                    if (count == 1) {
                    clearStage();
                    view.menuScreen = new MenuScreen(view);
                    view.menuScreen.loadImages();
                    view.setScreen(MainCanvas.SCREEN_MENU, (byte)6);
                   SoundPlayer.play(0, 1);
                   }
                } else if ((pressed & 0x10000) != 0) {
                    if (count == 1) {
                        count = 0;
                    }
                   
                } else if ((pressed & 0x404) != 0 && count == 0) {
                         // Up and down move the highlight and wrap at both ends: from 0 to the
                         // last label and back to 0.
                         if (phase > 0) {
                            phase--;
                            
                        } else {
                            phase = (byte)(labels.length - 1);
                        }
                } else if ((pressed & 0x900) != 0 && count == 0) {
                         if (phase < labels.length - 1) {
                            phase++;
                        } else {
                            phase = 0;
                        }
                } else if ((pressed & 0x4020) != 0) {
                    

                   // The select mask still runs the item while the help box is open; the help item
                   // then keeps count at 1.
                   selectMenuItem();
                }

                break;

                case 21:

                // On victory either confirm mask returns to the menu after the stage is cleared.
                if ((pressed & 0x20) != 0 || (pressed & 0x4020) != 0) { 

                    clearStage();
                    view.menuScreen = new MenuScreen(view);
                    view.menuScreen.loadImages();
                    view.setScreen(MainCanvas.SCREEN_MENU, (byte)6);
                   SoundPlayer.play(0, 1);
                            }
                

                break;
        }
    }

    


   

    public final void paint(Graphics g) {

        // The whole 320 by 240 display is cleared. The translate by (72, 16) then lets every mode
        // draw in play-area coordinates from (0, 0) to screenWidth, screenHeight.
        g.setColor(0xFF000000);
		g.fillRect(0, 0, 320, 240);

        g.translate(72, 16);
        switch(mode) {
            case 15: 
            paintStage(g);
            break;

            case 16:
            paintCutscene(g);
            break;

            case 17:
            paintIntro(g);
            break;

            case 18:
            paintLevelComplete(g);
            break;

            case 19:
            paintGameOver(g);
            break;

            case 20:
            paintMenu(g, labels, screenWidth >> 1, 70, Graphics.TOP | Graphics.HCENTER);
            break;

            case 21:
            paintVictory(g);
            break;
        }
    }
    
    /**
     * Draws in layers: background, enemies for the current level and sub-level, the player, level
     * 3 rain, the falling powerup and the HUD on top.
     */
    private void paintStage(Graphics g) {
        
       g.setColor(0xFF000000);
       g.fillRect(0,0,screenWidth, screenHeight);

        bkgnd.paint(g);

         switch (level) {
        case  1:
            switch (subLevel) {
                case 1: 
                        for (int i = 0; i < leftEnemies.length; i++) {
                       leftEnemies[i].render(g);
                    }
                     for (int i = 0; i < flyingEnemies.length; i++) {
                       flyingEnemies[i].render(g);
                    }

                 
                break;

                case 2:
                for (int i = 0; i < leftEnemies.length; i++) {
                       leftEnemies[i].render(g);
                    }
                     for (int i = 0; i < flyingEnemies.length; i++) {
                       flyingEnemies[i].render(g);
                    }
                    break;

                case 3:

                for (int i = 0; i < flyingEnemies.length; i++) {
                       flyingEnemies[i].render(g);
                    }
                    bossEnemy.render(g);
                    break;
                 
            }
        break;

        case 2:
            switch( subLevel) {
                case 1 :
                leftShooter.render(g);
        rightShooter.render(g);
         
                break;

                case 2:
                leftShooter.render(g);
                rightShooter.render(g);
                break;

                case 3:
                    rightShooter.render(g);
              thirdShooter.render(g);

                break;

                }

        break;

        case 3:
        
        switch (subLevel) {
            case 1: 
                // Only the two devas built by loadStage are painted.
                for (byte i = 0; i < 2; i++) 
                          devas[i].paintBody(g); 
     
            break;

            case 2:
                indra.paintAll(g);
            break;
        }
            break;
}
        player.render(g);

       // Rain is painted over the player, so in level 3 it appears in front of the sprites.
       if (level == 3) {
            bkgnd.paintRain(g, bkgnd.rainImages);
           }
        

        if (showPowerup) {
            paintPowerup(g);
        }

        
        paintHud(g);
        
    } 


   


   /**
    * Pause menu: the frozen stage is painted under a shadow overlay, then one row per label 12
    * pixels apart, with the row at phase drawn in the light font.
    */
   private void paintMenu(Graphics g,String[] objectNames, int alignX, int startY,int anchor) {
        
        paintStage(g); 
       
         g.drawRGB(shadowColors, 0, screenWidth, 0, 0, screenWidth, screenHeight, true);

       

          for (int i = 0; i < objectNames.length; i++) {
                if (i == phase) {
                    menuFontLight.drawText(g, objectNames[i].toUpperCase(), alignX, startY + i * 12, anchor);
                } else {
                   menuFont.drawText(g, objectNames[i].toUpperCase(), alignX, startY + i * 12, anchor);
                }
            }

              // Help box sized from the wrapped line count n: its top is at screenHeight - 35 - n
              // * lineStep and its height is n * lineStep + 10, so its bottom sits 25 pixels above
              // the screen bottom and the text starts 10 pixels below the top.
              if (count == 1) {
                g.setColor(0xFF000000);
                g.fillRect(10, screenHeight - 20
                        - (messageLines.size() * lineStep) - 15,
                        screenWidth - 20, (messageLines.size() * lineStep) + 10);
                g.setColor(0xFFFFFFFF);
                g.drawRect(10, screenHeight - 20
                        - (messageLines.size() * lineStep) - 15,
                        screenWidth - 20, (messageLines.size() * lineStep) + 10);

                BitmapFont.draw(g, menuFontLight, messageLines, 0,
                        lineStep, screenWidth >> 1, screenHeight
                        - 25 - (messageLines.size() * lineStep), Graphics.TOP | Graphics.HCENTER, 0xFFFFFFFF);

                drawLeftRightText(g, texts[0][2],
                        texts[0][3]);
            }
       
   }


   private void paintPowerup(Graphics g) {  

    
        // Clipping to one 20 by 19 cell and shifting the strip left by 20 * powerupType shows only
        // that type's column; for example, type 3 draws the strip at powerupX - 60.
        g.setClip(powerupX,powerupY, 20, 19);
                            
                            if (!powerupAltFrame) {
                                g.drawImage(powerup1Image, powerupX - (20 * powerupType), powerupY, 0x14);              
                                powerupAltFrame = true;
                            }
                            
                            else {
                                g.drawImage(powerup2Image, powerupX - (20 * powerupType), powerupY, 0x14);
                                powerupAltFrame = false;
                                                        
                            }
                            
                            //restore clip of the graphics object
                            g.setClip(0, 0, screenWidth, screenHeight);
                        
   
    }
    
    
     /**
      * Draws the level's HUD: a marker row for level 1, two-digit kill counts for level 2 and the
      * devas, Indra's bar in the final fight, then the player's health bar and portrait for every
      * level.
      */
     private void paintHud(Graphics g) { 
        
        switch (level) {
           

            case 1: 
                paintTopBar(g);
                g.drawImage(hudEnemy1, screenWidth, screenHeight, 0x28); 

                
                for (byte i = 0; i < AsuraEnemy.stage; i++) { 
                    g.drawImage(hudEnemy2, screenWidth - hudEnemy1.getWidth() + 6 + (7 * i), screenHeight - 3, 0x24);             
                }
                break;

            case 2:
                paintTopBar(g);
               g.drawImage(hudEnemy3, screenWidth, screenHeight, 0x28); 

               // Counts below 10 are drawn as one digit. Otherwise the tens digit is drawn first
               // and the units digit is shifted right by the tens digit's width: for example, 23
               // draws 2 and then 3.
               if (FireballShooter.enemiesKilled < 10) { 
                  hudNumbers.draw(g, FireballShooter.enemiesKilled, screenWidth - hudEnemy3.getWidth() + 15, screenHeight - 2,0x21);
              } else {
                  hudNumbers.draw(g, FireballShooter.enemiesKilled / 10, 
                          screenWidth - hudEnemy3.getWidth() + 10, screenHeight - 2, 0x21);
                  hudNumbers.draw(g, FireballShooter.enemiesKilled % 10,
                          screenWidth - hudEnemy3.getWidth() + 10 + hudNumbers.digitWidth(FireballShooter.enemiesKilled / 10), screenHeight - 2, 0x21);
              } 
                break;
            case 3: {
                switch (subLevel) {
                    case 1: 
                        g.drawImage(hudBoss, screenWidth, screenHeight, 0x28);
                    if (Deva.enemiesKilled < 10) { 
                  hudNumbers.draw(g, Deva.enemiesKilled, screenWidth - hudBoss.getWidth() + 15, screenHeight - 2,0x21);
              } else {
                  hudNumbers.draw(g, Deva.enemiesKilled / 10, 
                          screenWidth - hudBoss.getWidth() + 10, screenHeight - 2, 0x21);
                  hudNumbers.draw(g, Deva.enemiesKilled % 10,
                          screenWidth - hudBoss.getWidth() + 10 + hudNumbers.digitWidth(Deva.enemiesKilled / 10), screenHeight - 2, 0x21);
              } 
                        break;

                    case 2:
                         // Black background 40 pixels wide with the red health part drawn over it;
                         // the red part's left edge moves right as Indra's health falls from 100.
                         g.setColor(0xFF000000);
                         g.fillRect(hpBarX, bossBarY, 40, 6);

                        g.setColor(0xFFFF0000);
                        g.fillRect(hpBarX + GameUtil.percentOf(40, 100 - indra.health),  bossBarY, 40 - GameUtil.percentOf(40, 100 - indra.health) , 6);

                        g.drawImage(hudBoss2, screenWidth, screenHeight, 0x28);
                        break;
                }}
            }

        // player health bar
            g.setColor(0xFF000000);
            g.fillRect(23, hpBarY, 40, 7);
             // The health bar is drawn in black, and so disappears, on blink frames after a health
             // pickup; otherwise it is drawn red.
             if (!(!showBlink || powerupType != 2)) {
                    g.setColor(0xFF000000);

                } else {
                    g.setColor(0xFFFF0000);
                }
            // Red width is 40 minus GameUtil.percentOf(40, 100 - health), drawn from the fixed x
            // of 23.
            g.fillRect(23, hpBarY, 40 - GameUtil.percentOf(40, 100 - player.health),  7); 
            

            //playerhud
             g.drawImage(hudPlayer, 0, screenHeight + 1, 0x24); 

    }
    
    /**
     * Top bar for levels 1 and 2: the strip, the clock icon and the timer bar.
     */
    private void paintTopBar(Graphics g) {
        
       g.drawImage(hudFrame,0,0,0x14);      
       g.drawImage(hudTimerIcon, 0, 0, 0x14);              

        
        // On blink frames after a time pickup the timer bar is left out, so it flashes. The clip
        // width stageTimer / 2 gives 50 pixels at 100 and 35 at 70.
        if(!(showBlink && powerupType == 0)) {
                    g.setClip(14, 3, stageTimer/2, 4);  
                   g.drawImage(hudTimerBar, 14, 3, 0x14); 
                }
            
           //restore clip of the graphics object
        g.setClip(0, 0, screenWidth, screenHeight);
       
    }

    /**
     * Draws the current level's cutscene, which setState(16) loaded into its field.
     */
    private void paintCutscene(Graphics g) {

        if (level == 1)
         cutscene1.draw(g, 0, 0, 0, 20);
     else if (level == 2)
            cutscene2.draw(g,0,0,0,20);
     else if (level == 3) {
          
            cutscene3.draw(g,0,0,0,20);
        }


    }


    /**
     * Intro over a shadowed background: with count 0 the wrapped dialogue from setState(17), with
     * count 1 the level's rules page.
     */
    private void paintIntro(Graphics g) {
        bkgnd.paint(g);
        g.drawRGB(shadowColors, 0, screenWidth, 0, 0, screenWidth, screenHeight, true);
        
        g.drawImage(border, screenWidth >> 1, screenHeight >> 1, Graphics.VCENTER | Graphics.HCENTER);

        if (count == 0) {
            drawItems(g, 3);
        } else {

        switch(level) {
            case 1:

              menuFont.drawText(g, "Beware! If more than 6", screenWidth >> 1, 80, Graphics.TOP | Graphics.HCENTER);

                menuFont.drawText(g, "Danavas enter the cave,", screenWidth >> 1, 80 + rowHeight,
                        Graphics.TOP | Graphics.HCENTER);

                 menuFont.drawText(g, "then the entrance", screenWidth >> 1, 80 + (rowHeight * 2),
                        Graphics.TOP | Graphics.HCENTER);

                  menuFont.drawText(g, "will be blocked.", screenWidth >> 1, 80 + (rowHeight * 3),
                        Graphics.TOP | Graphics.HCENTER);

                        break;

                        case 2:

                      // Kill targets match those set by loadStage for each sub-level: 20, 25 and
                      // 30.
                      if (subLevel == 1) {
                        neededDestructions = 20;
                      } else if (subLevel == 2) {
                          neededDestructions = 25;
                      } else {
                          neededDestructions = 30;
                      }
                      String destroyAsuras = "Destroy " + neededDestructions + " Asuras";
                      menuFont.drawText(g, destroyAsuras, screenWidth >> 1, 90, Graphics.TOP | Graphics.HCENTER);

                      menuFont.drawText(g, "before the timer", screenWidth >> 1, 90 + rowHeight,
                        Graphics.TOP | Graphics.HCENTER);

                      menuFont.drawText(g, "runs out", screenWidth >> 1, 90 + (rowHeight * 2),
                        Graphics.TOP | Graphics.HCENTER);

                      break;

                      case 3:
                        if (subLevel == 1) {
                             neededDestructions = 40;
                             String destroyDevas = "Defeat " + neededDestructions + " Devas";
                             menuFont.drawText(g, destroyDevas, screenWidth >> 1, 100, Graphics.TOP | Graphics.HCENTER);
                             menuFont.drawText(g, "to face Indra himself", screenWidth >> 1, 100 + rowHeight,
                        Graphics.TOP | Graphics.HCENTER);
                        } else {

                            menuFont.drawText(g, "Press '0' to use", screenWidth >> 1, 70, Graphics.TOP | Graphics.HCENTER); 
                            menuFont.drawText(g, "the Pashupata ", screenWidth >> 1, 70 + rowHeight, Graphics.TOP | Graphics.HCENTER);
                            menuFont.drawText(g, "and disable Indra.", screenWidth >> 1, 70 + rowHeight * 2, Graphics.TOP | Graphics.HCENTER);
                            menuFont.drawText(g, "You can use it", screenWidth >> 1, 70 + rowHeight * 3,  Graphics.TOP | Graphics.HCENTER);
                            menuFont.drawText(g, "only 3 times", screenWidth >> 1, 70 + rowHeight * 4,   Graphics.TOP | Graphics.HCENTER);

                            
                                   
                        }

           

                         break;

                }
        }
       
         // The prompt image is anchored to the bottom centre on both pages.
         g.drawImage(pressJoystickImage,screenWidth >> 1,screenHeight - 1,Graphics.BOTTOM | Graphics.HCENTER);    
    }

    /**
     * Drawn without a background, over the black that paint cleared. Shows the accuracy percentage
     * computed by updateStage.
     */
    private void paintLevelComplete(Graphics g) {

        g.drawRGB(shadowColors, 0, screenWidth, 0, 0, screenWidth, screenHeight, true);

        g.drawImage(border, screenWidth >> 1,screenHeight >> 1, Graphics.VCENTER | Graphics.HCENTER);

         menuFont.drawText(g, "LEVEL COMPLETE", screenWidth >> 1, (screenHeight >> 1) - (screenHeight >> 4),  Graphics.VCENTER | Graphics.HCENTER);

         menuFont.drawText(g, "ACCURACY : " + accuracy + " %",
         screenWidth >> 1, (screenHeight >> 1) + (screenHeight >> 4), Graphics.VCENTER | Graphics.HCENTER);

         g.drawImage(nextArrow, screenWidth - 1, screenHeight - 1, Graphics.BOTTOM | Graphics.RIGHT );

    }

    /**
     * Game over over a shadowed background, with YES at the bottom-left and NO at the bottom-right
     * for the two keys tested in readInput case 19.
     */
    private void paintGameOver(Graphics g) {
      
       bkgnd.paint(g);


       g.drawRGB(shadowColors, 0, screenWidth, 0, 0, screenWidth, screenHeight, true);

       g.drawImage(border, screenWidth >> 1,screenHeight >> 1, Graphics.VCENTER | Graphics.HCENTER);

        g.setColor(0xFFFFFFFF);
        menuFont.drawText(g, "GAME OVER", screenWidth >> 1, (screenHeight >> 1) - (menuFont.lineHeight) - 10, Graphics.VCENTER | Graphics.HCENTER);

         menuFont.drawText(g, "RETRY ?", screenWidth >> 1, (screenHeight >> 1) + (menuFont.lineHeight) + 10, Graphics.VCENTER | Graphics.HCENTER);

        
        menuFont.drawText(g, "YES", 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
        menuFont.drawText(g, "NO", screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
    }

    /**
     * Victory after Indra: the same layout as level complete over the background, with the
     * continue prompt at the bottom.
     */
    private void paintVictory(Graphics g) {
      
       bkgnd.paint(g);


       g.drawRGB(shadowColors, 0, screenWidth, 0, 0, screenWidth, screenHeight, true);

       g.drawImage(border, screenWidth >> 1,screenHeight >> 1, Graphics.VCENTER | Graphics.HCENTER);

       
        g.setColor(0xFFFFFFFF);
        menuFont.drawText(g, "YOU WIN", screenWidth >> 1, (screenHeight >> 1) - (screenHeight >> 4), Graphics.VCENTER | Graphics.HCENTER);

         menuFont.drawText(g, "ACCURACY : " + accuracy + " %", screenWidth >> 1, (screenHeight >> 1) + (screenHeight >> 4), Graphics.VCENTER | Graphics.HCENTER);

        
         g.drawImage(pressJoystickImage,screenWidth >> 1,screenHeight - 1,Graphics.BOTTOM | Graphics.HCENTER);
    }

    
}
