/*
 * Each frame, update advances the animation and then tests the player's arrow against a hit box
 * that depends on StageCanvas.level. The arrow is treated as a one-pixel-tall strip at
 * Archer.arrowX and the player's y plus Archer.arrowDrop. A normal hit stops all sounds, plays
 * clip 3, raises Archer.hitCount and resets the arrow. Levels 2 and 3 count the kill partway
 * through the death sequence. Level 3 sub-level 2 instead drives the boss reset through
 * game.indra.
 */
package unnamed;

/**
 * Enemy sprite whose reaction to an arrow hit depends on StageCanvas.level; the static counters
 * are shared by every instance of the level.
 */
public class EnemyKillLevel extends Sprite {
    public boolean hasBonus;
    /**
     * These are bytes, so enemiesKilled can only reach 127 before it wraps. Levels 2 and 3 compare
     * it with killTarget to end the chapter.
     */
    public static byte stageIndex, killTarget, enemiesKilled, minSpeed;
    public static byte  maxSpeed;


    public boolean attacked;

    public EnemyKillLevel(int x, int y, StageCanvas game){
        super(x,y,game);
    }
    public void update(){
            advanceFrame();
            if(StageCanvas.level==1){
                    // Level 1 uses a 24 by 59 box inset 5 pixels. The kill counts at once, and the
                    // finished flag and state 11 stop it from counting again.
                    if (GameUtil.rectsIntersect(Archer.arrowX,game.player.y+Archer.arrowDrop,game.player.arrowImages[1].getWidth(),1,x+5,y,24,59)&&!finished&&state!=11){
                        SoundPlayer.stopAll();
                        SoundPlayer.play(3,1);
                        enemiesKilled++;
                        Archer.hitCount++;
                        finished = true;
                        state = 2;
                        onSequenceEnd(state);
                        game.player.resetArrow();
                        // Each kill adds 30 to the chapter 1 score.
                        StageCanvas.chapter1Score+=30;
                        return;
                    }


            } else if(StageCanvas.level==2){
                // The box is inset 14 pixels and 20 narrower than the sprite, so a 40-pixel-wide
                // sprite gives a 20-pixel box.
                if (GameUtil.rectsIntersect(Archer.arrowX,game.player.y+Archer.arrowDrop,game.player.arrowImages[1].getWidth(),1,x+14,y,width-20,height)&&!finished){
                    SoundPlayer.stopAll();
                    SoundPlayer.play(3,1);
                    state = 2;
                    onSequenceEnd(state);
                    Archer.hitCount++;
                    game.player.resetArrow();
                }
                if(state == 2){
                    // State 2 lasts many frames, so the kill is counted only on frame 1 and only
                    // while finished is still false.
                    if(frame==1 && !finished) {
                        System.out.println("enemies killed ++");
                        enemiesKilled++;
                        finished=true;
                    }
                    // The chapter ends only on the last frame of the death sequence, so that
                    // animation plays out first.
                    if(frame==sequence.length-1&&enemiesKilled>=killTarget)
                        game.chapterDone=true;
                }
            } else if(StageCanvas.level==3){
                if(StageCanvas.subLevel==2)  {

                    // boss stage: a hit with the special tip resets the boss, otherwise it only counts
                    if (GameUtil.rectsIntersect(Archer.arrowX,game.player.y+Archer.arrowDrop,game.player.arrowImages[1].getWidth(),1,x+10,y,60,70)){
                        if(Archer.specialTipActive) {
                            game.indra.reset = true;
                            StageCanvas.chapter3Score+=500;
                        }   else Archer.hitCount++;
                        // State 14 is the reset sequence, and a hit during it does not replace it
                        // with 13.
                        if(state!=14) {
                            state = 13;
                            onSequenceEnd(state);
                        }
                        game.player.resetArrow();
                        // A hit with health 3 leaves it at -2.
                        if(health>0)health-=5;
                    }
                    // Clearing reset and the special tip makes this block run once each time the
                    // flag is set.
                    if(game.indra.reset){
                        state = 14;
                        onSequenceEnd(state);
                        game.indra.stunTimer=0;
                        game.indra.stunFrame=0;
                        game.indra.fireFrame=0;
                        game.indra.reset=false;
                        Archer.specialTipActive=false;
                    }

                }
                else {
                    // Only states 1 or 2 take hits here, and state 4 is the death sequence.
                    if (GameUtil.rectsIntersect(Archer.arrowX, game.player.y + Archer.arrowDrop, game.player.arrowImages[1].getWidth(), 1, x + 15, y, 60, 70) && (state == 1||state==2) && !finished) {
                        SoundPlayer.stopAll();
                        SoundPlayer.play(3, 1);
                        state = 4;
                        onSequenceEnd(state);
                        Archer.hitCount++;
                        game.player.resetArrow();
                    }
                    if (state == 4) {
                        if (frame == 1 && !finished) {
                            enemiesKilled++;
                            finished = true;
                        }
                        if (frame == sequence.length - 1 && enemiesKilled >= killTarget)
                            game.chapterDone = true;
                    }
                }

            }
    }
}
