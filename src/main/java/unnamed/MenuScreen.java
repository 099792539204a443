/*
 * Runs the game's front end as one screen driven by a mode number. setState enters a mode and
 * prepares its text, images or network request, updateState reads the key bits once per frame and
 * moves between modes, and drawScreen paints the current mode. The start-up modes run in order: an
 * advertisement fetched over the network (0), a prompt whose answer sets the level passed to
 * SoundPlayer.init (1), the ack images (2), an animated logo (3), loading (4) and a splash (5),
 * then the main menu (6). Menu entries lead to modes 7 and up, and modes 7, 8 and 9 hand the
 * canvas a new StageCanvas. Progress values shared with the game are read from and written to a
 * stored record through RecordManager.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Uses three inherited fields in more than one way: mode selects the screen, count is a frame
 * counter in the timed modes but a message-box flag (1 means shown) in modes 6 and 20, and phase
 * is the selected row in list modes but a sub-step (0 text, 1 confirmation) in mode 8.
 */
public final class MenuScreen
extends BaseScreen {
    /**
     * Loaded in loading step 1 of mode 4, drawn in mode 5 and set to null on every frame of mode
     * 6, so it is not held while the menu runs.
     */
    public Image splashImage;
    /**
     * Menu art filled by loadImages and cleared by releaseImages; drawBackground draws all of it,
     * so it must be loaded before any mode from 6 up is drawn.
     */
    public Image bgBase;
    public Image bgLayer0;
    public Image bgLayer1;
    public Image bgLayer2;
    /**
     * star2Image is drawn as each of the five empty rating slots and star1Image on top of it for
     * each earned star; star2Image's width also sets where the chapter list starts.
     */
    public Image star1Image;
    public Image star2Image;
    public Image titleImage;
    public Image outlineUpImage;
    public Image outlineDownImage;
    public Image iconImage;
    public Image pixImage;
    /**
     * Three frames each, created in setState(1), drawn in mode 3 and set to null when mode 3 ends.
     */
    public Image[] logoImages;
    public Image[] blockImages;
    public Image synquaImage;
    /**
     * logoFrame cycles 0 to 2 and indexes both image arrays and both offset tables; blockFrame
     * cycles 0 to 5 and only decides whether the block is drawn.
     */
    public byte logoFrame = 0;
    public byte blockFrame = 0;
    public int synquaX = 12;
    public int synquaY = 148;
    /**
     * Row i holds the top-left x and y for logoImages[i] or blockImages[i]; both tables are
     * indexed by logoFrame.
     */
    public int[][] logoOffsets = new int[][]{{58, 56}, {59, 64}, {58, 59}};
    public int[][] blockOffsets = new int[][]{{0, 74}, {29, 0}, {70, 0}};
    /**
     * Two images for mode 2: index 0 fills the screen and index 1 is drawn over it on every other
     * frame; the array is dropped when mode 2 ends.
     */
    public Image[] ackImages;
    /**
     * panelLeft, panelTop, panelWidth and panelHeight form the clip rectangle for the scrolling
     * text of modes 8 and 10, and listX and listY are where that text starts; listY changes every
     * frame to scroll it.
     */
    public int panelTop;
    public int panelHeight;
    /**
     * One line per cell of the power-up strip in mode 12; line i is drawn beside cell i, so the
     * order must match the strip.
     */
    public String[] powerupDescriptions;
    public int panelWidth;
    public int panelLeft;
    public int listX;
    public int listY;
    /**
     * Filled by applyAdContent from the parsed reply; adReady turns true once parsing ends even if
     * no part was found, and it gates both the ad drawing and the key that leaves mode 0.
     */
    public Image adImage = null;
    public String adText = "";
    public AdBanner adOverlay = null;
    public boolean adReady = false;

    /**
     * Sets only the power-up texts; images are loaded later, in setState(1) and in loading step 1
     * of mode 4.
     */
    public MenuScreen(MainCanvas canvas) {
        super(canvas);
        this.powerupDescriptions = new String[] { "Increases time", "Reduce movement speed", "Increases health", "Destroys all enemies" };
    }

    /**
     * Loads the eleven menu images through GameUtil.loadImage; mode 4 calls it right after the
     * splash image, and releaseImages undoes it before the game starts.
     */
    public final void loadImages() {
        this.bgBase = GameUtil.loadImage("/menu/bg.png");
        this.bgLayer0 = GameUtil.loadImage("/menu/bg0.png");
        this.bgLayer1 = GameUtil.loadImage("/menu/bg1.png");
        this.bgLayer2 = GameUtil.loadImage("/menu/bg2.png");
        this.titleImage = GameUtil.loadImage("/menu/arjunatext.png");
        this.outlineUpImage = GameUtil.loadImage("/menu/outlineup.png");
        this.outlineDownImage = GameUtil.loadImage("/menu/outlinedown.png");
        this.iconImage = GameUtil.loadImage("/menu/icon.png");
        this.pixImage = GameUtil.loadImage("/menu/piximage.png");
        this.star1Image = GameUtil.loadImage("/menu/star1.png");
        this.star2Image = GameUtil.loadImage("/menu/star2.png");
    }

    /**
     * Drops every image loadImages set and requests a collection with System.gc; each game-start
     * path calls it and then sets view.menuScreen to null, so nothing keeps the menu art reachable
     * from the canvas.
     */
    private void releaseImages() {
        this.bgBase = null;
        this.bgLayer0 = null;
        this.bgLayer1 = null;
        this.bgLayer2 = null;
        this.star1Image = null;
        this.star2Image = null;
        this.titleImage = null;
        this.outlineUpImage = null;
        this.outlineDownImage = null;
        this.iconImage = null;
        this.pixImage = null;
        System.gc();
    }

    /**
     * Stores the mode and resets count to 0 for every mode, then runs per-mode setup; modes 2, 3,
     * 4, 7, 14 and any other value without a case only get that reset.
     */
    public final void setState(byte state) {
        this.mode = state;
        this.count = 0;
        switch (this.mode) {
            case 0: {
                // Builds the ad request query from the server URL, the game id, the screen width
                // and height, and fixed msisdn and reqID values; after fetch, updateState checks
                // request.data each frame for the reply.
                String serverUrl = DeviceInfo.getServerUrl();
                String gameId = DeviceInfo.getGameId();
                System.out.println("W = " + screenWidth + ", H = " + screenHeight);
                String requestString = serverUrl + "adWrapServlet?gid=" + gameId + "&wd=" + screenWidth + "&ht=" + screenHeight + "&msisdn=1212121212&reqID=101";
                this.request = new AdRequest(requestString);
                this.request.fetch();
                break;
            }
            case 1: {
                try {
                    int i;
                    // An exception during these loads stops at that image and is only printed, so
                    // the arrays keep the images created before it and null after it.
                    this.logoImages = new Image[3];
                    this.blockImages = new Image[3];
                    for (i = 0; i < 3; ++i) {
                        this.logoImages[i] = Image.createImage("/logo/logo" + (i + 1) + ".png");
                        this.blockImages[i] = Image.createImage("/logo/block" + (i + 1) + ".png");
                    }
                    this.synquaImage = Image.createImage("/logo/synqua.png");
                    this.ackImages = new Image[2];
                    for (i = 0; i < 2; ++i) {
                        this.ackImages[i] = Image.createImage("/logo/ack" + i + ".png");
                    }
                }
                catch (Exception e) {
                    System.out.println("Error in MenuScreen() : " + e);
                }
                break;
            }
            case 5: {
                // Plays sound 0 with -1 once on entry, while updateState calls play(0, 1) on every
                // frame of mode 5 and mode 6.
                SoundPlayer.play(0, -1);
                break;
            }
            case 6: {
                // labels is a fresh copy of the text row, so later edits to labels, like those
                // mode 20 makes, leave the text table unchanged.
                this.labels = new String[this.texts[1].length];
                System.arraycopy(this.texts[1], 0, this.labels, 0, this.labels.length);
                this.phase = 0;
                break;
            }
            case 8: {
                this.phase = 0;
                // Wraps the text 30 px narrower than the screen and starts listY 10 px below the
                // panel, so the text scrolls in from below; with screenHeight 240, panelHeight is
                // 180 and listY starts at 40 + 180 + 10 = 230.
                this.items = BitmapFont.wrapText(menuFontLight, this.texts[2][0], screenWidth - 30);
                this.panelLeft = 0;
                this.panelTop = 40;
                this.panelWidth = screenWidth;
                this.panelHeight = screenHeight - 60;
                this.listX = 15;
                this.listY = this.panelTop + this.panelHeight + 10;
                break;
            }
            case 9: {
                this.labels = new String[this.texts[3].length];
                System.arraycopy(this.texts[3], 0, this.labels, 0, this.labels.length);
                this.phase = 0;
                break;
            }
            case 10: {
                // Same panel as mode 8, but the text wraps 10 px narrower than the screen, is
                // drawn centred and phase keeps its value.
                this.items = BitmapFont.wrapText(menuFontLight, this.texts[2][0], screenWidth - 10);
                this.panelLeft = 0;
                this.panelTop = 40;
                this.panelWidth = screenWidth;
                this.panelHeight = screenHeight - 60;
                this.listX = 15;
                this.listY = this.panelTop + this.panelHeight + 10;
                break;
            }
            case 11: {
                this.phase = 0;
                break;
            }
            case 12: {
                // listY of 5 + lineHeight + 5 puts the wrapped text 5 px under the title, which is
                // drawn at y 5.
                this.items = BitmapFont.wrapText(menuFontLight, this.texts[2][1], screenWidth);
                this.listX = screenWidth >> 1;
                this.listY = 5 + menuFont.lineHeight + 5;
                break;
            }
            case 13: {
                // Joins the device manufacturer and model with texts[2][2] using the marker
                // strings as given; the text starts 10 px lower than in mode 12.
                String deviceText = DeviceInfo.getManufacturer() + " ^v " + DeviceInfo.getModel() + " ^^" + this.texts[2][2];
                this.items = BitmapFont.wrapText(menuFontLight, deviceText, screenWidth - 10);
                this.listX = screenWidth >> 1;
                this.listY = 5 + menuFont.lineHeight + 15;
                break;
            }
            case 15: {
                // The entry after Exit opens the store
                if (this.view.storeScreen == null) {
                    this.view.storeScreen = new StoreScreen(this.view);
                }
                this.view.setScreen(MainCanvas.SCREEN_STORE, (byte)0);
                break;
            }
            case 20: {
                this.labels = new String[this.texts[4].length];
                System.arraycopy(this.texts[4], 0, this.labels, 0, this.labels.length);
                // Labels 1 and 2 show their current value after " - ", for example the volume
                // label plus " - 50"; applyOption rebuilds them the same way after each change.
                this.labels[1] = this.texts[4][1] + " - " + SoundPlayer.getVolume();
                this.labels[2] = this.texts[4][2] + " - " + this.texts[0][16 + this.vibration];
                this.phase = 0;
                this.count = 0;
                break;
            }
        }
    }

    public final void updateState() {
        // Runs before the switch so that every mode reads pressed and held after updateKeys has
        // run this frame.
        this.updateKeys();
        switch (this.mode) {
            case 0: {
                // The request is polled each frame; once a response arrives it is parsed once and
                // request is cleared, so the same response is never applied twice.
                if (this.request != null && this.request.data != null) {
                    AdParser adParser = new AdParser();
                    Vector result = adParser.parse(new ByteArrayInputStream(this.request.data));
                    this.applyAdContent(result);
                    this.request = null;
                }
                // Leaving mode 0 needs both the 32768 bit and adReady; the overlay is destroyed
                // and cleared first, so nothing renders it once the mode has changed.
                if ((this.pressed & 32768) != 0 && this.adReady) {
                    if (this.adOverlay != null) {
                        this.adOverlay.destroy();
                        this.adOverlay = null;
                    }
                    this.setState((byte)1);
                }
                break;
            }
            case 1: {
                // Either bit set 32768 or 0x4020 loads the six sounds with 100 as the second
                // argument, while bit 65536 loads them with 0; both paths go on to mode 2.
                if ((this.pressed & 32768) != 0 || (this.pressed & 0x4020) != 0) {
                    this.setState((byte)2);
                    SoundPlayer.init(new String[]{"/sounds/menu.mid", "/sounds/lvlComplete.mid", "/sounds/lvlFail.mid", "/sounds/enemyDie.mid", "/sounds/collect.mid", "/sounds/indra.mid"}, 100);
                    break;
                }
                if ((this.pressed & 65536) == 0) break;
                this.setState((byte)2);
                SoundPlayer.init(new String[]{"/sounds/menu.mid", "/sounds/lvlComplete.mid", "/sounds/lvlFail.mid", "/sounds/enemyDie.mid", "/sounds/collect.mid", "/sounds/indra.mid"}, 0);
                break;
            }
            case 2: {
                // Mode 2 lasts 40 frames, then its images are dropped before the logo mode starts.
                if (this.count < 40) {
                    ++this.count;
                    break;
                }
                this.ackImages = null;
                this.setState((byte)3);
                break;
            }
            case 3: {
                if (this.count < 40) {
                    // Frames advance only on even counts, so 20 steps happen in 40 frames;
                    // starting at 0, the first step gives logoFrame 1 and blockFrame 1, and the
                    // block is shown for three steps and hidden for the next three.
                    if (this.count % 2 == 0) {
                        if (this.logoFrame < 2) {
                            ++this.logoFrame;
                        } else {
                            this.logoFrame = 0;
                        }
                        if (this.blockFrame < 5) {
                            ++this.blockFrame;
                        } else {
                            this.blockFrame = 0;
                        }
                    }
                    ++this.count;
                    break;
                }
                this.logoImages = null;
                this.blockImages = null;
                this.synquaImage = null;
                this.setState((byte)4);
                break;
            }
            case 4: {
                // Loading is spread over several frames
                if (this.count < 10) {
                    switch (this.count) {
                        case 0: {
                            // Settings are loaded before the images so that levelsOpen, chapterRatings
                            // and chapterScores already hold their stored values when the chapter and
                            // menu screens first draw.
                            this.loadSettings();
                            break;
                        }
                        case 1: {
                            this.splashImage = GameUtil.loadImage("/splash.png");
                            this.loadImages();
                            break;
                        }
                    }
                    // Counts 2 to 9 do no work but still advance, so mode 4 lasts ten updates and
                    // its progress bar keeps growing between the loading steps.
                    ++this.count;
                    break;
                }
                this.setState((byte)5);
                break;
            }
            case 5: {
                // 0xDFFFF covers bits 0 to 19 except bit 17, so nearly any key leaves the splash.
                if ((this.pressed & 0xDFFFF) != 0) {
                    this.setState((byte)6);
                }
                SoundPlayer.play(0, 1);
                break;
            }
            case 6: {
                this.splashImage = null;
                // While the message box is shown (count 1), only bit 65536 acts and closes it; the
                // up and down checks below need count 0.
                if ((this.pressed & 65536) != 0) {
                    if (this.count == 1) {
                        this.count = 0;
                    }
                } else if ((this.pressed & 1028) != 0) {
                    if (this.count == 0) {
                        // Moving up from the first entry wraps to the last, phase labels.length -
                        // 1, and moving down from the last wraps to 0.
                        if (this.phase > 0) {
                            --this.phase;
                        } else {
                            this.phase = (byte)(this.labels.length - 1);
                        }
                    }
                } else if ((this.pressed & 2304) != 0) {
                    if (this.count == 0) {
                        if (this.phase < this.labels.length - 1) {
                            ++this.phase;
                        } else {
                            this.phase = 0;
                        }
                    }
                } else if ((this.pressed & 0x4020) != 0) {
                    // The first entry opens the message box instead of its screen only when
                    // levelsOpen and resumeSubLevel are both 1; otherwise each entry maps to mode 7 plus its
                    // index, so the label order in texts[1] must match modes 7, 8, 9 and so on.
                    if (this.phase == 0 && this.levelsOpen == 1 && this.resumeSubLevel == 1) {
                        this.count = 1;
                        this.messageLines = BitmapFont.wrapText(menuFont, this.texts[0][15], screenWidth - 30);
                    } else {
                        this.setState((byte)(6 + this.phase + 1));
                    }
                }
                SoundPlayer.play(0, 1);
                break;
            }
            case 7: {
                if ((this.pressed & 32768) != 0) {
                    System.out.println("Load previous saved game");
                    System.out.println("chapterrating   " + this.accuracySum);
                    // chapterPicked is set to 0 on this path and in a new game, but to 1 when a chapter
                    // is picked in mode 9; StageCanvas is created right after, so it sees the
                    // value set here.
                    this.chapterPicked = 0;
                    this.releaseImages();
                    this.view.menuScreen = null;
                    this.view.gameScreen = new StageCanvas(this.view);
                    // Every game-start path in this class calls setScreen with SCREEN_GAME and 16.
                    this.view.setScreen(MainCanvas.SCREEN_GAME, (byte)16);
                    break;
                }
                if ((this.pressed & 65536) == 0) break;
                this.setState((byte)6);
                break;
            }
            case 10: {
                // The text scrolls up one pixel per frame until the last line has passed above the
                // panel top, then it restarts just below the panel. With panelTop 40 and
                // panelHeight = screenHeight - 60, the restart point is screenHeight - 10.
                if (this.listY > this.panelTop - this.items.size() * lineStep - 10) {
                    --this.listY;
                } else {
                    this.listY = this.panelTop + this.panelHeight + 10;
                }
                // Going back is checked before the held keys, so a held key in the same frame has
                // no effect; held 2304 adds 4 px to the automatic 1 px upward step, and held 1028
                // moves it 3 px down in net.
                if ((this.pressed & 65536) != 0) {
                    this.setState((byte)6);
                    break;
                }
                if ((this.held & 2304) != 0) {
                    this.listY -= 4;
                    break;
                }
                if ((this.held & 1028) == 0) break;
                this.listY += 4;
                break;
            }
            case 11: {
                if ((this.pressed & 65536) != 0) {
                    this.setState((byte)6);
                    break;
                }
                // Only rows 0 and 1 take part in the wrap, so phase stays 0 or 1 in this mode.
                if ((this.pressed & 1028) != 0) {
                    if (this.phase > 0) {
                        --this.phase;
                        break;
                    }
                    this.phase = 1;
                    break;
                }
                if ((this.pressed & 2304) != 0) {
                    if (this.phase < 1) {
                        ++this.phase;
                        break;
                    }
                    this.phase = 0;
                    break;
                }
                if ((this.pressed & 0x4020) == 0) return;
                if (this.phase == 0) {
                    // Volume rises in steps of 10 and wraps after 100: 90 becomes 100, and 100
                    // becomes 0.
                    if (SoundPlayer.getVolume() < 100) {
                        SoundPlayer.setVolume(SoundPlayer.getVolume() + 10);
                        break;
                    }
                    SoundPlayer.setVolume(0);
                    break;
                }
                if (this.phase == 1) {
                    // vibration toggles between 0 and 1 and picks the on or off label from texts[0][16
                    // + vibration].
                    this.vibration = (byte)(1 - this.vibration);
                    break;
                }
                if (this.phase != 2) break;
                this.stage = (byte)(1 - this.stage);
                break;
            }
            case 8: {
                // The text scrolls 2 px per frame only while it is shown (phase 0); during the
                // confirmation box (phase 1) it stays still.
                if (this.phase == 0) {
                    if (this.listY > this.panelTop - this.items.size() * lineStep - 10) {
                        this.listY -= 2;
                    } else {
                        this.listY = this.panelTop + this.panelHeight + 10;
                    }
                }
                // Bit 65536 leaves to the menu from phase 0 but only closes the confirmation box
                // from phase 1.
                if ((this.pressed & 65536) != 0) {
                    if (this.phase == 0) {
                        this.setState((byte)6);
                        break;
                    }
                    this.phase = 0;
                    break;
                }
                // The first 32768 press wraps texts[0][14] into the confirmation box; a second
                // press, in phase 1, starts the new game.
                if ((this.pressed & 32768) != 0) {
                    if (this.phase == 0) {
                        this.messageLines = BitmapFont.wrapText(menuFont, this.texts[0][14], screenWidth - 30);
                        this.phase = 1;
                        break;
                    }
                    // A new game clears the three chapter ratings and scores and sets levelsOpen to
                    // 1, so only the first chapter is open; these values are only written to
                    // storage when saveSettings next runs.
                    this.chapterPicked = 0;
                    this.levelsOpen = 1;
                    this.resumeSubLevel = 1;
                    this.accuracySum = 0;
                    this.chapter3Score = 0;
                    this.chapter2Score = 0;
                    this.chapter1Score = 0;
                    for (byte i = 0; i < 3; ++i) {
                        this.chapterRatings[i] = 0;
                        this.chapterScores[i] = 0;
                    }
                    this.releaseImages();
                    this.view.menuScreen = null;
                    this.view.gameScreen = new StageCanvas(this.view);
                    this.view.setScreen(MainCanvas.SCREEN_GAME, (byte)16);
                    break;
                }
                // Held 2304 adds 4 px upward to the automatic 2 px, 6 px in all; held 1028 adds 2
                // px back, cancelling the automatic step so the text stands still.
                if ((this.held & 2304) != 0) {
                    if (this.phase != 0) break;
                    this.listY -= 4;
                    break;
                }
                if ((this.held & 1028) == 0 || this.phase != 0) break;
                this.listY += 2;
                break;
            }
            case 9: {
                // Up and down move between the open chapters; see the wrap rule below.
                if ((this.pressed & 1028) != 0) {
                    if (this.phase > 0) {
                        --this.phase;
                        break;
                    }
                    // The chapter list wraps only over the unlocked chapters, 0 to levelsOpen - 1.
                    // If levelsOpen were 0 this would set phase to -1.
                    this.phase = (byte)(this.levelsOpen - 1);
                    break;
                }
                if ((this.pressed & 2304) != 0) {
                    if (this.phase < this.levelsOpen - 1) {
                        ++this.phase;
                        break;
                    }
                    this.phase = 0;
                    break;
                }
                if ((this.pressed & 65536) != 0) {
                    this.setState((byte)6);
                    break;
                }
                // Picking uses bit 16384 here rather than 0x4020; StageCanvas.level is set to
                // phase + 1, so phase 1 starts chapter 2, before the new StageCanvas is built, and
                // the chapter ratings are kept while the score fields are cleared.
                if ((this.pressed & 16384) == 0) break;
                this.chapterPicked = 1;
                StageCanvas.level = (byte)(this.phase + 1);
                StageCanvas.subLevel = 1;
                this.accuracySum = 0;
                this.chapter3Score = 0;
                this.chapter2Score = 0;
                this.chapter1Score = 0;
                this.releaseImages();
                this.view.menuScreen = null;
                this.view.gameScreen = new StageCanvas(this.view);
                this.view.setScreen(MainCanvas.SCREEN_GAME, (byte)16);
                break;
            }
            case 12: {
                // Modes 12 and 13 show text only and wait for bit 65536 to return to the menu.
                if ((this.pressed & 65536) == 0) break;
                this.setState((byte)6);
                break;
            }
            case 13: {
                if ((this.pressed & 65536) == 0) break;
                this.setState((byte)6);
                break;
            }
            case 14: {
                // Settings are saved before the MIDlet exits, since the progress values are
                // otherwise held only in memory.
                if ((this.pressed & 32768) != 0) {
                    this.saveSettings();
                    MainCanvas.midlet.exitMidlet(true);
                    break;
                }
                if ((this.pressed & 65536) == 0) break;
                this.setState((byte)6);
                break;
            }
            case 20: {
                // With the box shown, bit 32768 only prints a line and bit 65536 closes the box;
                // with no box both do nothing.
                if ((this.pressed & 32768) != 0) {
                    if (this.count != 1) break;
                    System.out.println("unload your game resources and go to main menu");
                    break;
                }
                if ((this.pressed & 65536) != 0) {
                    if (this.count != 1) break;
                    this.count = 0;
                    break;
                }
                if ((this.pressed & 1028) != 0) {
                    if (this.phase > 0) {
                        --this.phase;
                        break;
                    }
                    this.phase = (byte)(this.labels.length - 1);
                    break;
                }
                if ((this.pressed & 2304) != 0) {
                    if (this.phase < this.labels.length - 1) {
                        ++this.phase;
                        break;
                    }
                    this.phase = 0;
                    break;
                }
                // Bit 16384 acts on the selected row through applyOption.
                if ((this.pressed & 16384) == 0) break;
                this.applyOption();
                break;
            }
            // Mode 127 takes no input here; drawScreen hands its drawing to DemoMenu.
            case 127: {
                return;
            }
        }
    }

    /**
     * Clears a 320 by 240 area, then translate(72, 16) makes every later coordinate relative to
     * the screenWidth by screenHeight area, which is clipped and cleared again; drawCount counts
     * frames and drives the blinking and background flashes.
     */
    public final void drawScreen(Graphics g) {
        int i;
        ++this.drawCount;
        g.setColor(0);
        g.fillRect(0, 0, 320, 240);
        g.translate(72, 16);
        g.setFont(GameUtil.boldSmallFont);
        BaseScreen.setClipRect(g, 0, 0, screenWidth, screenHeight);
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setFont(GameUtil.boldSmallFont);
        g.setColor(16777215);
        switch (this.mode) {
            case 0: {
                // Anchor 17 is HCENTER plus TOP; until adReady, only the wait text is shown, after
                // that the image is centred (anchor 3) and the text has its bottom at screenHeight
                // - 40 (anchor 33).
                g.drawString("Advertisement", screenWidth >> 1, 5, 17);
                if (!this.adReady) {
                    g.drawString("please wait ...", screenWidth >> 1, screenHeight >> 1, 17);
                    return;
                }
                if (this.adImage != null) {
                    g.drawImage(this.adImage, screenWidth >> 1, screenHeight >> 1, 3);
                }
                if (this.adText != null && !this.adText.equals("")) {
                    g.drawString(this.adText, screenWidth >> 1, screenHeight - 40, 33);
                }
                if (this.adOverlay != null) {
                    this.adOverlay.render();
                }
                this.drawLeftRightText(g, this.texts[0][4], "");
                return;
            }
            case 1: {
                menuFont.drawText(g, this.texts[0][6], screenWidth >> 1, screenHeight >> 1, 17);
                this.drawLeftRightText(g, this.texts[0][17], this.texts[0][16]);
                return;
            }
            case 3: {
                g.setColor(16777215);
                g.fillRect(0, 0, screenWidth, screenHeight);
                // The block image is picked by logoFrame, not blockFrame; blockFrame only hides it
                // while it is 3 to 5, so logoFrame 2 with blockFrame 4 draws just logo frame 2.
                if (this.blockFrame < 3) {
                    g.drawImage(this.blockImages[this.logoFrame], this.blockOffsets[this.logoFrame][0], this.blockOffsets[this.logoFrame][1], 20);
                }
                g.drawImage(this.logoImages[this.logoFrame], this.logoOffsets[this.logoFrame][0], this.logoOffsets[this.logoFrame][1], 20);
                g.drawImage(this.synquaImage, this.synquaX, this.synquaY, 20);
                return;
            }
            case 2: {
                g.drawImage(this.ackImages[0], 0, 0, 20);
                // ackImages[1] appears only on frames with an even drawCount, so it blinks over
                // ackImages[0].
                if (this.drawCount % 2 != 0) return;
                g.drawImage(this.ackImages[1], 43, 45, 20);
                return;
            }
            case 5: {
                // Anchor 6 is VCENTER plus LEFT, so the splash is vertically centred against the
                // left edge.
                g.drawImage(this.splashImage, 0, screenHeight >> 1, 6);
                return;
            }
            case 4: {
                // The full track, screenWidth - 40 wide, is filled in the current colour, then 10
                // px per count is filled over it in a second colour; count 5 gives 50 px.
                menuFontLight.drawText(g, this.texts[0][8], screenWidth >> 1, screenHeight - 20, 33);
                g.fillRect(20, screenHeight - 15, screenWidth - 40, 3);
                g.setColor(16769907);
                g.fillRect(20, screenHeight - 15, 10 * this.count, 3);
                return;
            }
            case 11: {
                this.drawBackground(g, false);
                menuFont.drawText(g, this.texts[1][4], screenWidth >> 1, 5, 17);
                // The highlight rectangle begins 10 px above the selected row (y 80 or 120) and is
                // 25 px tall, so it frames that row's text.
                g.setColor(227, 134, 0);
                i = 0;
                if (this.phase == 0) {
                    i = 80;
                } else if (this.phase == 1) {
                    i = 120;
                } else if (this.phase == 2) {
                    i = 160;
                }
                g.drawRect(10, i - 10, screenWidth - 20, 25);
                menuFontLight.drawText(g, this.texts[0][11], 50, 80, 20);
                menuFontLight.drawText(g, ":", screenWidth >> 1, 80, 20);
                menuFontLight.drawText(g, "" + SoundPlayer.getVolume(), (screenWidth >> 1) + 20, 80, 20);
                menuFontLight.drawText(g, this.texts[0][12], 50, 120, 20);
                menuFontLight.drawText(g, ":", screenWidth >> 1, 120, 20);
                menuFontLight.drawText(g, this.texts[0][16 + this.vibration], (screenWidth >> 1) + 20, 120, 20);
                this.drawLeftRightText(g, null, this.texts[0][5]);
                return;
            }
            case 20: {
                this.drawBackground(g, true);
                this.drawMenuItems(g, this.labels, 40, 60, 20);
                if (this.count != 1) return;
                g.setColor(0);
                // The box ends at screenHeight - 25 and is lines × lineStep + 10 tall, and the
                // text starts 10 px below its top; with 3 lines, lineStep 12 and height 240, the
                // box covers y 169 to 215 and the text starts at 179.
                g.fillRect(10, screenHeight - 20 - this.messageLines.size() * lineStep - 15, screenWidth - 20, this.messageLines.size() * lineStep + 10);
                g.setColor(16777215);
                g.drawRect(10, screenHeight - 20 - this.messageLines.size() * lineStep - 15, screenWidth - 20, this.messageLines.size() * lineStep + 10);
                BitmapFont.draw(g, menuFontLight, this.messageLines, 0, lineStep, screenWidth >> 1, screenHeight - 25 - this.messageLines.size() * lineStep, 17, -1);
                this.drawLeftRightText(g, this.texts[0][2], this.texts[0][3]);
                return;
            }
            case 6: {
                this.drawBackground(g, true);
                // The main menu is centred at half the screen width from y 60; mode 20 draws the
                // same kind of list at x 40 with anchor 20.
                this.drawMenuItems(g, this.labels, screenWidth >> 1, 60, 17);
                if (this.count != 1) return;
                g.setColor(0);
                // Same box as mode 20, sized from the wrapped message lines.
                g.fillRect(10, screenHeight - 20 - this.messageLines.size() * lineStep - 15, screenWidth - 20, this.messageLines.size() * lineStep + 10);
                g.setColor(16777215);
                g.drawRect(10, screenHeight - 20 - this.messageLines.size() * lineStep - 15, screenWidth - 20, this.messageLines.size() * lineStep + 10);
                BitmapFont.draw(g, menuFontLight, this.messageLines, 0, lineStep, screenWidth >> 1, screenHeight - 25 - this.messageLines.size() * lineStep, 17, -1);
                this.drawLeftRightText(g, null, this.texts[0][0]);
                return;
            }
            case 7: {
                this.drawBackground(g, false);
                // The two lines sit half a line height plus 5 px above and below the vertical
                // centre.
                menuFont.drawText(g, "Reload and play", screenWidth >> 1, (screenHeight >> 1) - (menuFont.lineHeight >> 1) - 5, 3);
                menuFont.drawText(g, "last saved game", screenWidth >> 1, (screenHeight >> 1) + (menuFont.lineHeight >> 1) + 5, 3);
                this.drawLeftRightText(g, this.texts[0][4], this.texts[0][5]);
                return;
            }
            case 12: {
                this.drawBackground(g, false);
                menuFont.drawText(g, this.texts[1][5], screenWidth >> 1, 5, 17);
                BitmapFont.draw(g, menuFontLight, this.items, 0, lineStep, this.listX, this.listY + 2 + 5, 17, -1);
                // The power-up rows start 15 px below the last line of the wrapped text and are 24
                // px apart.
                i = this.listY + this.items.size() * lineStep + 15;
                for (byte row = 0; row < this.powerupDescriptions.length; ++row) {
                    // The clip shows one 20x19 cell, and the image is shifted left by 20 pixels
                    // per row, so each row shows its own cell of the power-up strip.
                    g.setClip(1, i + row * 24, 20, 19);
                    g.drawImage(this.powerup2Image, 1 - row * 20, i + row * 24, 20);
                    menuFontLight.drawText(g, powerupDescriptions[row], 25, i + 9 + row * 24, 6);
                }
                this.drawLeftRightText(g, null, this.texts[0][5]);
                return;
            }
            case 13: {
                this.drawBackground(g, false);
                menuFont.drawText(g, this.texts[1][6], screenWidth >> 1, 5, 17);
                BitmapFont.draw(g, menuFontLight, this.items, 0, lineStep, this.listX, this.listY, 17, -1);
                this.drawLeftRightText(g, null, this.texts[0][5]);
                return;
            }
            case 10: {
                this.drawBackground(g, false);
                menuFont.drawText(g, this.texts[1][3], screenWidth >> 1, 5, 17);
                // The clip limits the scrolling text to the panel and is reset to the full screen
                // before the key labels are drawn.
                BaseScreen.setClipRect(g, this.panelLeft, this.panelTop, this.panelWidth, this.panelHeight);
                BitmapFont.draw(g, menuFontLight, this.items, 0, lineStep, screenWidth >> 1, this.listY, 17, -1);
                BaseScreen.setClipRect(g, 0, 0, screenWidth, screenHeight);
                this.drawLeftRightText(g, null, this.texts[0][5]);
                return;
            }
            case 8: {
                this.drawBackground(g, false);
                menuFont.drawText(g, this.texts[1][3], screenWidth >> 1, 5, 17);
                BaseScreen.setClipRect(g, this.panelLeft, this.panelTop, this.panelWidth, this.panelHeight);
                // Mode 8 draws the text from listX with anchor 20, while mode 10 centres it at
                // half the screen width.
                BitmapFont.draw(g, menuFontLight, this.items, 0, lineStep, this.listX, this.listY, 20, -1);
                BaseScreen.setClipRect(g, 0, 0, screenWidth, screenHeight);
                if (this.phase == 1) {
                    g.setColor(0);
                    // The confirmation box uses the same geometry as the message box of modes 6
                    // and 20.
                    g.fillRect(10, screenHeight - 20 - this.messageLines.size() * lineStep - 15, screenWidth - 20, this.messageLines.size() * lineStep + 10);
                    g.setColor(16777215);
                    g.drawRect(10, screenHeight - 20 - this.messageLines.size() * lineStep - 15, screenWidth - 20, this.messageLines.size() * lineStep + 10);
                    BitmapFont.draw(g, menuFontLight, this.messageLines, 0, lineStep, screenWidth >> 1, screenHeight - 25 - this.messageLines.size() * lineStep, 17, -1);
                }
                // The key labels change with the sub-step: texts[0][4] and [5] while the text is
                // shown, texts[0][2] and [3] during the confirmation.
                if (this.phase == 0) {
                    this.drawLeftRightText(g, this.texts[0][4], this.texts[0][5]);
                    return;
                }
                this.drawLeftRightText(g, this.texts[0][2], this.texts[0][3]);
                return;
            }
            case 9: {
                this.drawBackground(g, false);
                // Chapter labels start at half the width minus five star widths plus 30 and at a
                // quarter of the height, 32 px apart, the same rows drawChapterStars uses.
                this.drawSpacedItems(g, this.labels, (screenWidth >> 1) - this.star2Image.getWidth() * 5 + 30, (screenHeight >> 1) - (screenHeight >> 2), 17);
                this.drawChapterStars(g);
                this.drawLeftRightText(g, null, this.texts[0][5]);
                return;
            }
            case 14: {
                this.drawBackground(g, false);
                menuFont.drawText(g, this.texts[0][7], screenWidth >> 1, screenHeight >> 1, 17);
                this.drawLeftRightText(g, this.texts[0][2], this.texts[0][3]);
                return;
            }
            case 127: {
                DemoMenu.drawMenu(g);
                return;
            }
        }
    }

    /**
     * Draws the shared menu art; the three bgLayer images appear only on frames where drawCount is
     * a multiple of 112, 114 or 116, for example frames 112, 114, 116, 224, 228 and 232.
     */
    private void drawBackground(Graphics g, boolean main) {
        g.drawImage(this.bgBase, 0, 0, 20);
        if (this.drawCount % 112 == 0 || this.drawCount % 114 == 0 || this.drawCount % 116 == 0) {
            g.drawImage(this.bgLayer0, 86, 0, 20);
            g.drawImage(this.bgLayer1, 0, 154, 20);
            g.drawImage(this.bgLayer2, 85, 68, 20);
        }
        g.drawImage(this.titleImage, screenWidth >> 1, 6, 17);
        g.drawImage(this.outlineUpImage, 0, 0, 20);
        g.drawImage(this.outlineDownImage, 0, screenHeight, 36);
        g.drawImage(this.pixImage, 0, 51, 20);
        if (!main) {
            // drawRGB reads shadowColors with scanlength screenWidth over screenHeight rows, so
            // the array must hold at least screenWidth × screenHeight ARGB values; processAlpha
            // true blends it over the art drawn above.
            g.drawRGB(this.shadowColors, 0, screenWidth, 0, 0, screenWidth, screenHeight, true);
        }
    }

    /**
     * Rows are 12 px apart; the selected row is drawn in the light font with an icon on each side,
     * and the others in the normal font.
     */
    private void drawMenuItems(Graphics g, String[] names, int x, int startY, int align) {
        for (int i = 0; i < names.length; ++i) {
            if (i == this.phase) {
                menuFontLight.drawText(g, names[i].toUpperCase(), x, startY + i * 12, align);
                // The icon positions assume the text is centred at x: anchor 24 ends one icon 5 px
                // left of the text, anchor 20 starts the other 5 px right of it, both 3 px above
                // the row.
                g.drawImage(this.iconImage, x - (menuFontLight.getStringWidth(names[i].toUpperCase()) >> 1) - 5, startY - 3 + i * 12, 24);
                g.drawImage(this.iconImage, x + (menuFontLight.getStringWidth(names[i].toUpperCase()) >> 1) + 5, startY - 3 + i * 12, 20);
                continue;
            }
            menuFont.drawText(g, names[i].toUpperCase(), x, startY + i * 12, align);
        }
    }

    /**
     * Same selection style as drawMenuItems, without icons, with rows 32 px apart so each chapter
     * row has room for its stars and score.
     */
    private void drawSpacedItems(Graphics g, String[] names, int x, int startY, int align) {
        for (int i = 0; i < names.length; ++i) {
            if (i == this.phase) {
                menuFontLight.drawText(g, names[i].toUpperCase(), x, startY + i * 32, align);
                continue;
            }
            menuFont.drawText(g, names[i].toUpperCase(), x, startY + i * 32, align);
        }
    }

    /**
     * Draws, for each open chapter, five empty stars, then the earned stars over them, then the
     * score, then lock icons for the closed chapters; each row is placed 5 px above its label row.
     */
    private void drawChapterStars(Graphics g) {
        byte i;
        for (i = 0; i < this.levelsOpen; ++i) {
            for (byte j = 0; j < 5; ++j) {
                // The first star sits at half the width minus five star widths plus 20, plus the
                // width of "CHAPTER 1" and 5; with star width 10, screenWidth 176 and a 60 px
                // label this is 88 - 50 + 20 + 60 + 5 = 123, and each further star is one width to
                // the right.
                g.drawImage(this.star2Image, (screenWidth >> 1) - this.star2Image.getWidth() * 5 + 20 + menuFont.getStringWidth("CHAPTER 1") + 5 + j * this.star2Image.getWidth(), (screenHeight >> 1) - (screenHeight >> 2) + i * 32 - 5, 17);
            }
        }
        for (i = 0; i < this.levelsOpen; ++i) {
            // Earned stars are drawn in the same slots as the empty ones, so rating 3 shows three
            // star1 images followed by two star2 images.
            for (byte j = 0; j < this.chapterRatings[i]; ++j) {
                g.drawImage(this.star1Image, (screenWidth >> 1) - this.star2Image.getWidth() * 5 + 20 + menuFont.getStringWidth("CHAPTER 1") + 5 + j * this.star2Image.getWidth(), (screenHeight >> 1) - (screenHeight >> 2) + i * 32 - 5, 17);
            }
        }
        for (i = 0; i < this.levelsOpen; ++i) {
            BitmapFont font;
            if (i == this.phase) {
                font = menuFontLight;
            } else {
                font = menuFont;
            }
            // Scores are drawn only when above 0, at the fixed x 137 just below the stars, in the
            // light font for the selected chapter.
            if (this.chapterScores[i] <= 0) continue;
            font.drawText(g, "" + this.chapterScores[i], 137, (screenHeight >> 1) - (screenHeight >> 2) + i * 32 + this.star2Image.getHeight(), 17);
        }
        int locked = this.levelsOpen;
        // Every chapter index from levelsOpen up to 2 gets a lock icon, so the three chapter rows
        // are always either listed as open or shown as locked.
        while (locked < 3) {
            g.drawImage(this.lockImage, 5, (screenHeight >> 1) - (screenHeight >> 2) + locked * 32 - 2, 20);
            ++locked;
        }
    }

    /**
     * Acts on the selected mode-20 row: row 0 does nothing, row 1 steps the volume, row 2 toggles
     * vibration, and row 3 opens the message box only when none is shown.
     */
    private void applyOption() {
        switch (this.phase) {
            case 0: {
                return;
            }
            case 1: {
                if (SoundPlayer.getVolume() < 100) {
                    SoundPlayer.setVolume(SoundPlayer.getVolume() + 10);
                } else {
                    SoundPlayer.setVolume(0);
                }
                this.labels[1] = this.texts[4][1] + " - " + SoundPlayer.getVolume();
                return;
            }
            case 2: {
                this.vibration = (byte)(1 - this.vibration);
                this.labels[2] = this.texts[4][2] + " - " + this.texts[0][16 + this.vibration];
                return;
            }
            case 3: {
                if (this.count != 0) return;
                this.messageLines = BitmapFont.wrapText(menuFont, this.texts[0][14], screenWidth - 30);
                this.count = 1;
                return;
            }
        }
    }

    /**
     * Writes twelve decimal strings in a fixed order; loadSettings reads the entries back by the
     * same indexes, so both methods must change together.
     */
    private void saveSettings() {
        String[] record = new String[12];
        record[0] = "" + SoundPlayer.getVolume();
        record[1] = "" + this.vibration;
        record[2] = "" + this.stage;
        record[3] = "" + this.resumeSubLevel;
        record[4] = "" + this.levelsOpen;
        record[5] = "" + this.chapterRatings[0];
        record[6] = "" + this.chapterRatings[1];
        record[7] = "" + this.chapterRatings[2];
        record[8] = "" + this.accuracySum;
        record[9] = "" + this.chapterScores[0];
        record[10] = "" + this.chapterScores[1];
        record[11] = "" + this.chapterScores[2];
        RecordManager.saveRecords(this.profileName, record);
    }

    private void loadSettings() {
        // With no stored record, the current in-memory values are saved so the next load finds
        // one; a stored record must hold at least twelve entries, and a non-numeric entry throws
        // NumberFormatException from Integer.parseInt, which is not caught here.
        String[] record = RecordManager.loadRecords(this.profileName);
        if (record == null) {
            this.saveSettings();
            return;
        }
        // Entries 1 to 11 are read back, and entry 0 is not; the byte casts keep only the low 8
        // bits, so a stored 300 would read as 44.
        this.vibration = (byte)Integer.parseInt(record[1]);
        this.stage = (byte)Integer.parseInt(record[2]);
        this.resumeSubLevel = (byte)Integer.parseInt(record[3]);
        this.levelsOpen = (byte)Integer.parseInt(record[4]);
        this.chapterRatings[0] = (byte)Integer.parseInt(record[5]);
        this.chapterRatings[1] = (byte)Integer.parseInt(record[6]);
        this.chapterRatings[2] = (byte)Integer.parseInt(record[7]);
        this.accuracySum = (byte)Integer.parseInt(record[8]);
        this.chapterScores[0] = Integer.parseInt(record[9]);
        this.chapterScores[1] = Integer.parseInt(record[10]);
        this.chapterScores[2] = Integer.parseInt(record[11]);
    }

    /**
     * Sorts the parsed parts by type: an Image becomes adImage, a String adText and an AdBanner
     * adOverlay, with later parts of the same type replacing earlier ones; other types are
     * skipped, and adReady is set even for an empty Vector.
     */
    private void applyAdContent(Vector adParts) {
        for (int i = 0; i < adParts.size(); ++i) {
            Object obj = adParts.elementAt(i);
            if (obj instanceof Image) {
                this.adImage = (Image)obj;
                System.out.println("w = " + this.adImage.getWidth() + ", h = " + this.adImage.getHeight());
                continue;
            }
            if (obj instanceof String) {
                this.adText = (String)obj;
                continue;
            }
            if (!(obj instanceof AdBanner)) continue;
            this.adOverlay = (AdBanner)obj;
        }
        this.adReady = true;
    }
}
