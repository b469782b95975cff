/*
 * Runs a full-screen three-answer driving quiz in three play modes (untimed quiz, timed round,
 * endless with a shrinking time limit), after a splash and logo sequence that leads to the menu.
 * Progress is held in gameMode and gameState. Short-lived Worker threads for the answer timer, the
 * bonus count, loading and delays call back into synchronized methods. Each callback first checks
 * that it is still the current worker for its role, so replacing or nulling a worker field cancels
 * it. begin must run before any start method, because its menu-mode load creates the problem pool,
 * picker, images, text blocks and outcome counters that every mode uses.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class DrivingCanvas extends FullCanvas {

    /**
     * Values for gameMode; the menu value also covers the splash and logo screens shown before the
     * menu.
     */
    private final byte MODE_MENU = 0;

    private final byte MODE_QUIZ = 1;

    private final byte MODE_TIMED = 2;

    private final byte MODE_ENDLESS = 3;

    /**
     * Values for gameState, shared by all modes; not every mode uses every state.
     */
    private final byte STATE_NEW = 0;

    private final byte STATE_INTRO = 1;

    private final byte STATE_LOGO = 2;

    private final byte STATE_LOADING = 3;

    private final byte STATE_PLAYING = 4;

    private final byte STATE_ADVANCING = 5;

    private final byte STATE_FINISHED = 6;

    /**
     * Values for resultType; they also index outcomeCounts directly.
     */
    private final byte OUTCOME_CORRECT = 0;

    private final byte OUTCOME_WRONG = 1;

    private final byte OUTCOME_TIMEOUT = 2;

    /**
     * Answer time limit in milliseconds for the timed and endless modes. Endless mode lowers it by
     * opts.timeStepMs after each answer, and drawBars divides by it.
     */
    private long timeMaximum;

    /**
     * Milliseconds since timeStarted, updated only by the timer worker through updateTimer.
     */
    private long timeElapsed;

    /**
     * Number of questions in a timed round; it sets how many progress segments are drawn and is
     * the divisor for the end percentage.
     */
    private int questionCount;

    private int answeredCount;

    private int score;

    private int highScore;

    /**
     * Bonus points not yet moved into score during the endless count-up; bonusStep is how many
     * move per tick.
     */
    private int bonusRemaining;

    private int bonusStep;

    /**
     * Start of the current answer period; updateTimer pushes it forward while the canvas is hidden
     * so that time does not count.
     */
    private long timeStarted;

    /**
     * Set by each loader worker just before loading; advanceAfterLoad compares it against 900 ms.
     */
    private long loadStarted;

    private long timeAdvanced;

    /**
     * Loop condition for the timer worker; clearing it ends that thread after its current sleep.
     */
    private boolean timerActive;

    /**
     * Loop condition for the bonus count-up worker; countScore clears it once the bonus is drained
     * and play can move on.
     */
    private boolean countdownActive;

    /**
     * Quiz-mode toggle, flipped by key 0, that colours the correct answer and scrolls to it.
     */
    private boolean answerShown;

    /**
     * Set when the last endless game raised the stored high score, so the end screen shows the
     * record message.
     */
    private boolean highScoreFlag;

    private byte gameMode;

    private byte gameState;

    private byte resultType;

    /**
     * Per-outcome tallies for a timed round, allocated during the first menu load.
     */
    private int[] outcomeCounts;

    /**
     * Index 0 holds the question text; 1 to 3 hold the three answers, laid out narrower to leave
     * room for the number images.
     */
    private WrappedText[] qBlock;

    /**
     * Vertical scroll offset of the question area. It is 0 or negative, and the key handlers keep
     * it no lower than questionAreaHeight - qTotalHeight.
     */
    private int qScroll;

    /**
     * Combined height of question and answers with spacing, computed by setupQuestion and compared
     * with questionAreaHeight to decide whether scrolling is possible.
     */
    private int qTotalHeight;

    private int questionAreaX;

    private int questionAreaY;

    private int questionAreaWidth;

    private int questionAreaHeight;

    private int displayWidth;

    private int displayHeight;

    private Image imgSplash;

    private Image imgLogo;

    private Image imgAnswerNumbers;

    /**
     * The four current workers. Each callback returns at once unless it runs on the thread stored
     * here, so overwriting or nulling a field cancels the old worker's effect.
     */
    private Worker threadTimer;

    private Worker threadCountdown;

    private Worker threadLoader;

    private Worker threadAnimation;

    private ProblemDatabase problemPool;

    private Problem problem;

    private RandomPicker random;

    private Settings opts;

    private DrivingSchoolMidlet midlet;

    private MainMenu menu;

    public DrivingCanvas(DrivingSchoolMidlet midlet) {
        super();
        // Screen size is read once here; every layout and drawing calculation uses these cached
        // values.
        displayWidth = getWidth();
        displayHeight = getHeight();
        this.midlet = midlet;
        opts = Settings.getInstance();
        menu = new MainMenu(midlet, this);
    }

    public synchronized void begin() {
        gameMode = MODE_MENU;
        gameState = STATE_NEW;
        repaint();
        // Painting synchronously makes the loading text appear before the loader thread starts its
        // slow resource loading.
        serviceRepaints();
        threadLoader = new Worker((byte) 2);
    }

    public synchronized void startNormal() {
        reset();
        gameMode = MODE_QUIZ;
        gameState = STATE_NEW;
        // If a loader is still running, the state is set to loading so that loader's completion
        // starts play through advanceAfterLoad; otherwise a new loader computes the geometry and
        // the first question.
        if (threadLoader != null)
            gameState = STATE_LOADING;
        else
            threadLoader = new Worker((byte) 2);
        // Display.setCurrent is what brings the canvas back after the menu.
        Display.getDisplay(midlet).setCurrent(this);
        repaint();
    }

    public synchronized void startRound() {
        reset();
        gameMode = MODE_TIMED;
        gameState = STATE_NEW;
        timeMaximum = opts.gameTimeMs;
        questionCount = opts.questionLimit;
        answeredCount = 0;
        // Clears the correct, wrong and timeout tallies used by drawEndResult.
        outcomeCounts[0] = 0;
        outcomeCounts[1] = 0;
        outcomeCounts[2] = 0;
        if (threadLoader != null)
            gameState = STATE_LOADING;
        else
            threadLoader = new Worker((byte) 2);
        Display.getDisplay(midlet).setCurrent(this);
        repaint();
    }

    public synchronized void startEndless() {
        reset();
        gameMode = MODE_ENDLESS;
        gameState = STATE_NEW;
        // Endless mode starts from the largest allowed answer time and shrinks it after each
        // answer.
        timeMaximum = opts.maxTimeMs;
        answeredCount = 0;
        score = 0;
        highScoreFlag = false;
        if (threadLoader != null)
            gameState = STATE_LOADING;
        else
            threadLoader = new Worker((byte) 2);
        Display.getDisplay(midlet).setCurrent(this);
        repaint();
    }

    public synchronized void updateTimer() {
        // Ignores ticks from a replaced timer thread, and any tick outside a running timed or
        // endless question.
        if (Thread.currentThread() != threadTimer || gameMode != MODE_ENDLESS && gameMode != MODE_TIMED || gameState != STATE_PLAYING)
            return;
        if (!isShown()) {
            // While hidden, shifting the start forward by one tick interval freezes the elapsed
            // time, which roughly pauses the countdown.
            timeStarted += threadTimer.interval;
            return;
        }
        timeElapsed = System.currentTimeMillis() - timeStarted;
        // For example, with a 10000 ms limit, the first tick at or after 10 s ends the question as
        // a timeout.
        if (timeElapsed >= timeMaximum)
            resolve(OUTCOME_TIMEOUT);
        else
            repaint(questionAreaX + questionAreaWidth, 0, (displayWidth - questionAreaX) - questionAreaWidth, displayHeight);
    }

    private synchronized void countScore() {
        if (Thread.currentThread() != threadCountdown || gameMode != MODE_ENDLESS || gameState != STATE_ADVANCING)
            return;
        // Once the bonus is drained, the worker keeps ticking until no load is pending. After that
        // it either ends the game (wrong answer, or no time left) or enters the next question;
        // advanceAfterLoad leaves this move to countScore while a countdown exists.
        if (bonusRemaining == 0) {
            if (threadLoader == null) {
                countdownActive = false;
                threadCountdown = null;
                if (resultType != OUTCOME_CORRECT || timeMaximum <= 0L) {
                    if (score > highScore) {
                        highScore = score;
                        saveHighScore();
                        highScoreFlag = true;
                    }
                    gameState = STATE_FINISHED;
                    repaint();
                } else
                    enterPlay(true);
            }
            return;
        }
        // Moves one step, or what is left if smaller. For example, a bonus of 12 with step 2 takes
        // six ticks.
        int i = bonusRemaining <= bonusStep ? bonusRemaining : bonusStep;
        bonusRemaining -= i;
        score += i;
        repaint();
    }

    public void loadLayout() {
        try {
            // Runs on the loader thread without the canvas lock. The menu branch does the one-time
            // setup; the other branches prepare a mode's geometry or the next question.
            if (gameMode == MODE_MENU) {
                if (gameState == STATE_NEW) {
                    gameState = STATE_LOADING;
                    problemPool = ProblemDatabase.getInstance();
                    random = new RandomPicker(problemPool.getCount());
                    outcomeCounts = new int[3];
                    imgSplash = Image.createImage("/images/splash.png");
                    imgLogo = Image.createImage("/images/logo.png");
                    imgAnswerNumbers = Image.createImage("/images/numbers.png");
                    qBlock = new WrappedText[4];
                    // The question uses the small font and the answers the tiny font; the meaning
                    // of the 100 argument is not shown here.
                    qBlock[0] = new WrappedText(opts.smallFont, opts.questionColor, 100);
                    for (int i = 1; i < 4; i++)
                        qBlock[i] = new WrappedText(opts.tinyFont, opts.answerColor, 100);

                    loadHighScore();
                }
            } else if (gameState == STATE_NEW) {
                gameState = STATE_LOADING;
                questionAreaX = opts.marginLeft;
                // The question area starts below the top margin, the 5-pixel arrow strip and one
                // spacing. Its height removes both margins, two spacings and both 5-pixel arrow
                // strips.
                questionAreaY = opts.marginTop + 5 + opts.spacing;
                questionAreaWidth = (displayWidth - opts.marginLeft) - opts.marginRight;
                questionAreaHeight = ((displayHeight - opts.marginTop) - opts.marginBottom) - opts.spacing * 2 - 10;
                // Both timed modes reserve a column for the time bar. The timed mode reserves a
                // second column, plus a gap, for the progress bar.
                if (gameMode == MODE_ENDLESS || gameMode == MODE_TIMED)
                    questionAreaWidth = (questionAreaWidth - opts.barWidth) - opts.marginRight;
                if (gameMode == MODE_TIMED)
                    questionAreaWidth = (questionAreaWidth - opts.barWidth) - opts.barGap;
                // The picker is restarted at the start of each game before the first question is
                // drawn from it.
                random.restart();
                setupQuestion();
            } else if (gameState == STATE_ADVANCING)
                setupQuestion();
        }
        catch (Exception exception) {
            // Any load failure, including problem data errors, resets the canvas and hands the
            // exception to the midlet.
            handleError(exception);
        }
    }

    public synchronized void advanceAfterLoad() {
        if (Thread.currentThread() != threadLoader)
            return;
        // Clearing the field lets the start methods and countScore see that no load is pending.
        threadLoader = null;
        if (gameMode == MODE_MENU) {
            if (gameState == STATE_LOADING) {
                gameState = STATE_INTRO;
                threadAnimation = new Worker((byte) 3);
                repaint();
            }
        } else if (gameMode == MODE_QUIZ) {
            if (gameState == STATE_LOADING)
                enterPlay(true);
            else if (gameState == STATE_ADVANCING) {
                // If loading took more than 900 ms, the result message has already shown long
                // enough. Otherwise a one-second delay worker keeps it on screen before
                // advanceAfterAnim continues.
                long l = System.currentTimeMillis() - loadStarted;
                if (l > 900L)
                    enterPlay(true);
                else
                    threadAnimation = new Worker((byte) 3);
            }
        } else if (gameMode == MODE_TIMED) {
            if (gameState == STATE_LOADING)
                enterPlay(true);
            else if (gameState == STATE_ADVANCING) {
                long l1 = System.currentTimeMillis() - loadStarted;
                if (l1 > 900L)
                    enterPlay(true);
                else
                    threadAnimation = new Worker((byte) 3);
            }
        } else if (gameMode == MODE_ENDLESS)
            if (gameState == STATE_LOADING)
                enterPlay(true);
            else if (gameState == STATE_ADVANCING && threadCountdown == null)
                enterPlay(true);
    }

    public synchronized void advanceAfterAnim() {
        if (Thread.currentThread() != threadAnimation)
            return;
        threadAnimation = null;
        if (gameMode == MODE_MENU) {
            if (gameState == STATE_INTRO) {
                gameState = STATE_LOGO;
                // Images are dropped once shown so their memory can be collected.
                imgSplash = null;
                threadAnimation = new Worker((byte) 3);
                repaint();
            } else if (gameState == STATE_LOGO) {
                gameState = STATE_PLAYING;
                imgLogo = null;
                menu.show(false);
            }
        } else if (gameMode == MODE_QUIZ) {
            // A correct answer reaches this only after its next question has loaded. A wrong
            // answer returns to the same question, keeping its scroll and reveal state because
            // enterPlay gets false.
            if (gameState == STATE_ADVANCING)
                enterPlay(resultType == OUTCOME_CORRECT);
        } else if (gameMode == MODE_TIMED && gameState == STATE_ADVANCING)
            if (answeredCount < questionCount)
                enterPlay(true);
            else {
                gameState = STATE_FINISHED;
                repaint();
            }
    }

    private void enterPlay(boolean newQuestion) {
        gameState = STATE_PLAYING;
        if (newQuestion) {
            qScroll = 0;
            answerShown = false;
        }
        // Each timed question gets a fresh timer worker; the old one's ticks are ignored because
        // the field now points at the new thread.
        if (gameMode != MODE_QUIZ) {
            timeStarted = System.currentTimeMillis();
            timeElapsed = 0L;
            timerActive = true;
            threadTimer = new Worker((byte) 0);
        }
        repaint();
    }

    private void answer(int i) {
        // Maps the pressed answer index (0 to 2) to an outcome by comparing it with
        // problem.correctIndex.
        resolve(problem.correctIndex != i ? OUTCOME_WRONG : OUTCOME_CORRECT);
    }

    private void resolve(byte outcome) {
        if (gameMode == MODE_QUIZ) {
            // Quiz mode only loads a new question after a correct answer; a wrong one just shows
            // the message for one delay period.
            if (gameState == STATE_PLAYING) {
                gameState = STATE_ADVANCING;
                resultType = outcome;
                if (outcome == OUTCOME_CORRECT)
                    threadLoader = new Worker((byte) 2);
                else
                    threadAnimation = new Worker((byte) 3);
                repaint();
            }
        } else if (gameMode == MODE_TIMED) {
            if (gameState == STATE_PLAYING) {
                gameState = STATE_ADVANCING;
                resultType = outcome;
                timerActive = false;
                threadTimer = null;
                // The outcome value is used directly as the tally index.
                outcomeCounts[outcome]++;
                // The last answer of the round starts only a delay, and advanceAfterAnim then
                // finishes the round; any other answer loads the next question first.
                if (++answeredCount == questionCount)
                    threadAnimation = new Worker((byte) 3);
                else
                    threadLoader = new Worker((byte) 2);
                repaint();
            }
        } else if (gameMode == MODE_ENDLESS) {
            gameState = STATE_ADVANCING;
            resultType = outcome;
            timerActive = false;
            threadTimer = null;
            answeredCount++;
            if (outcome == OUTCOME_CORRECT) {
                // Bonus is 5 points plus one per unused half second. For example, a 8000 ms limit
                // answered at 3000 ms gives 5 + 10 = 15, with a step of 3 over five ticks. The
                // bonus is at least 5, so the step is at least 1.
                bonusRemaining = 5 + (int)Math.max(0L, (timeMaximum - timeElapsed) / 500L);
                bonusStep = bonusRemaining / 5;
                timeMaximum -= opts.timeStepMs;
                countdownActive = true;
                threadCountdown = new Worker((byte) 1);
                // No next question is loaded once the limit reaches zero, and countScore then ends
                // the game after the bonus is counted.
                if (timeMaximum > 0L)
                    threadLoader = new Worker((byte) 2);
            } else {
                // A wrong answer or a timeout ends the endless game at once, keeping any new high
                // score.
                timeMaximum -= opts.timeStepMs;
                if (score > highScore) {
                    highScore = score;
                    saveHighScore();
                    highScoreFlag = true;
                }
                gameState = STATE_FINISHED;
            }
            repaint();
        }
    }

    private void setupQuestion()
        throws DataException {
        problem = problemPool.loadProblem(random.next());
        // Answer text is narrowed by the number-image column and one spacing.
        int i = questionAreaWidth - opts.numberWidth - opts.spacing;
        qBlock[0].layout(problem.text, questionAreaWidth);
        qBlock[1].layout(problem.answers[0], i);
        qBlock[2].layout(problem.answers[1], i);
        qBlock[3].layout(problem.answers[2], i);
        // The total counts each answer at no less than the number image height, so the image
        // always fits beside a short answer.
        qTotalHeight = qBlock[0].getHeightAtLeast(0) + opts.spacing * 3;
        for (int j = 1; j <= 3; j++)
            qTotalHeight += qBlock[j].getHeightAtLeast(opts.numberHeight);

    }

    private void scrollToAnswer() {
        if (qTotalHeight > questionAreaHeight) {
            // Adds up the heights above the correct answer. For example, question 40 and spacing 4
            // with correctIndex 2 and answers of 20 gives 44 + 24 + 24 = 92, so qScroll becomes
            // -92. It is clamped so the view never scrolls past the end of the content.
            int i = qBlock[0].getHeightAtLeast(0) + opts.spacing;
            if (problem.correctIndex > 0)
                i += qBlock[1].getHeightAtLeast(opts.numberHeight) + opts.spacing;
            if (problem.correctIndex > 1)
                i += qBlock[2].getHeightAtLeast(opts.numberHeight) + opts.spacing;
            qScroll = Math.max(-i, questionAreaHeight - qTotalHeight);
        }
    }

    public synchronized void keyPressed(int i) {
        if (gameMode == MODE_MENU)
            return;
        // These two key codes open the in-game menu in any non-menu state; all other keys act only
        // while a question is being played.
        if (i == -6 || i == -7) {
            menu.show(true);
            return;
        }
        if (gameState != STATE_PLAYING)
            return;
        if (i == KEY_NUM1) {
            answer(0);
            return;
        }
        if (i == KEY_NUM2) {
            answer(1);
            return;
        }
        if (i == KEY_NUM3) {
            answer(2);
            return;
        }
        // The reveal toggle exists only in the untimed quiz mode.
        if (i == KEY_NUM0 && gameMode == MODE_QUIZ) {
            answerShown = !answerShown;
            if (answerShown)
                scrollToAnswer();
            repaint();
            return;
        }
        int j = getGameAction(i);
        if (j == UP) {
            if (qScroll < 0) {
                // Scrolls by one row of the question font and stops at the top, leaving qScroll at
                // most 0.
                qScroll += Math.min(-qScroll, qBlock[0].getRowHeight());
                repaint();
            }
        } else if (j == DOWN) {
            if (qScroll + qTotalHeight > questionAreaHeight) {
                // Scrolls down by one row, but never further than the last content row reaching
                // the bottom of the area.
                qScroll -= Math.min((qScroll + qTotalHeight) - questionAreaHeight, qBlock[0].getRowHeight());
                repaint();
            }
        } else if (j == LEFT && questionAreaHeight < qTotalHeight) {
            int k = 0;
            int l = qBlock[0].getHeightAtLeast(0) + opts.spacing;
            // Aligns the block cut by the top edge with that edge. If the question block is partly
            // hidden, this jumps to 0; otherwise the loop finds the answer block whose top is
            // above the view and whose bottom is not.
            if (qScroll + k >= 0 || qScroll + k + l < 0) {
                for (int i1 = 1; i1 <= 3; i1++) {
                    k += l;
                    l = qBlock[i1].getHeightAtLeast(opts.numberHeight) + opts.spacing;
                    if (qScroll + k < 0 && qScroll + k + l >= 0) {
                        qScroll = -k;
                        repaint();
                        break;
                    }
                }

            } else {
                qScroll = -k;
                repaint();
            }
        } else if (j == RIGHT && questionAreaHeight < qTotalHeight) {
            int j1 = 0;
            int k1 = qBlock[0].getHeightAtLeast(0) + opts.spacing;
            // Jumps to the start of the block after the one at the top edge. For example, at
            // qScroll 0 with a 44-pixel question block, qScroll becomes -44, or the lowest allowed
            // scroll if that is higher.
            if (qScroll + j1 > 0 || qScroll + j1 + k1 <= 0) {
                for (int l1 = 1; l1 <= 3; l1++) {
                    j1 += k1;
                    k1 = qBlock[l1].getHeightAtLeast(opts.numberHeight) + opts.spacing;
                    if (qScroll + j1 <= 0 && qScroll + j1 + k1 > 0) {
                        qScroll = Math.max(-(j1 + k1), questionAreaHeight - qTotalHeight);
                        repaint();
                        break;
                    }
                }

            } else {
                qScroll = Math.max(-(j1 + k1), questionAreaHeight - qTotalHeight);
                repaint();
            }
        }
    }

    public void paint(Graphics g) {
        g.setColor(opts.textColorLight);
        // The whole screen is cleared first; partial repaints are clipped by the platform anyway.
        g.fillRect(0, 0, displayWidth, displayHeight);
        if (gameState == STATE_NEW || gameState == STATE_LOADING) {
            g.setColor(opts.textColorDark);
            g.setFont(opts.plainFont);
            g.drawString(opts.texts.loadingTexts[0], displayWidth / 2, displayHeight / 2, Graphics.HCENTER | Graphics.BOTTOM);
            g.drawString(opts.texts.loadingTexts[1], displayWidth / 2, displayHeight / 2, Graphics.HCENTER | Graphics.TOP);
            return;
        }
        if (gameMode == MODE_MENU) {
            if (gameState == STATE_INTRO) {
                g.setColor(opts.blackColor);
                g.fillRect(0, 0, displayWidth, displayHeight);
                g.drawImage(imgSplash, displayWidth / 2, displayHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            } else if (gameState == STATE_LOGO) {
                g.setColor(0xffffff);
                g.drawImage(imgLogo, displayWidth / 2, displayHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            }
            return;
        }
        if (gameState == STATE_PLAYING) {
            // When updateTimer repaints only the bar strip, the clip starts at or right of the
            // question area, so the text is not redrawn.
            if (g.getClipX() < questionAreaX + questionAreaWidth) {
                // Each answer is drawn in the right-answer colour only while the answer is
                // revealed and it is the correct one.
                qBlock[1].setTextColor(problem.correctIndex == 0 && answerShown ? opts.rightAnswerColor : opts.answerColor);
                qBlock[2].setTextColor(problem.correctIndex == 1 && answerShown ? opts.rightAnswerColor : opts.answerColor);
                qBlock[3].setTextColor(problem.correctIndex == 2 && answerShown ? opts.rightAnswerColor : opts.answerColor);
                drawArrowButton(g, opts.marginLeft, opts.marginTop, questionAreaWidth, UP, qScroll < 0);
                drawArrowButton(g, opts.marginLeft, (displayHeight - opts.marginBottom) - 5, questionAreaWidth, DOWN, qScroll + qTotalHeight > questionAreaHeight);
                int i = opts.numberWidth + opts.spacing;
                int j = qScroll;
                // Each block is drawn at a running y offset that starts at qScroll and grows by
                // each block's height plus spacing.
                qBlock[0].paint(g, questionAreaX, questionAreaY, questionAreaWidth, questionAreaHeight, 0, j);
                j += qBlock[0].getHeightAtLeast(0) + opts.spacing;
                for (int l = 1; l <= 3; l++) {
                    qBlock[l].paint(g, questionAreaX, questionAreaY, questionAreaWidth, questionAreaHeight, i, j);
                    j += qBlock[l].getHeightAtLeast(opts.numberHeight) + opts.spacing;
                }

                drawAnswerNumbers(g, questionAreaY + qScroll + qBlock[0].getHeightAtLeast(0) + opts.spacing);
            }
            // drawAnswerNumbers narrows the clip, so it is widened again before the bars are
            // drawn.
            g.setClip(0, 0, displayWidth, displayHeight);
            if (gameMode == MODE_TIMED || gameMode == MODE_ENDLESS)
                drawBars(g);
        } else if (gameState == STATE_ADVANCING) {
            if (gameMode == MODE_ENDLESS) {
                drawRunningScore(g);
            } else {
                g.setFont(opts.plainFont);
                g.setColor(opts.textColorDark);
                switch(resultType) {
                    default:
                        break;
                    case OUTCOME_CORRECT:
                        g.drawString(opts.texts.correctAnswerText, displayWidth / 2, (displayHeight - opts.plainFont.getHeight()) / 2, Graphics.HCENTER | Graphics.TOP);
                        break;
                    case OUTCOME_WRONG:
                        g.drawString(opts.texts.wrongAnswerText, displayWidth / 2, (displayHeight - opts.plainFont.getHeight()) / 2, Graphics.HCENTER | Graphics.TOP);
                        break;
                    case OUTCOME_TIMEOUT:
                        g.drawString(opts.texts.timeUpText, displayWidth / 2, (displayHeight - opts.plainFont.getHeight()) / 2, Graphics.HCENTER | Graphics.TOP);
                        break;
                }
            }
        } else if (gameState == STATE_FINISHED)
            if (gameMode == MODE_ENDLESS)
                drawEndScore(g);
            else
                drawEndResult(g);
    }

    private void drawAnswerNumbers(Graphics g, int i) {
        for (int j = 1; j <= 3; j++) {
            if (i < questionAreaY + questionAreaHeight && i + opts.numberHeight > questionAreaY) {
                // The number image is clipped to the part of its cell inside the question area.
                // The clip runs from the lower of the cell and area tops to the higher of their
                // bottoms; l is the larger of the two distances from those bottoms to the screen
                // bottom.
                int k = Math.max(i, questionAreaY);
                int l = Math.max((displayHeight - questionAreaY) - questionAreaHeight, (displayHeight - i) - opts.numberHeight);
                g.setClip(questionAreaX, k, opts.numberWidth, (displayHeight - k) - l);
                // The image holds the digits side by side, each numberWidth wide. Shifting it left
                // by numberWidth times (j - 1) puts the j-th digit under the one-cell clip.
                g.drawImage(imgAnswerNumbers, questionAreaX - opts.numberWidth * (j - 1), i, Graphics.LEFT | Graphics.TOP);
            }
            i += qBlock[j].getHeightAtLeast(opts.numberHeight) + opts.spacing;
        }

    }

    private void drawArrowButton(Graphics g, int i, int j, int k, int l, boolean flag) {
        g.setColor(opts.grayColor);
        // The strip is 5 pixels high. When flag says more content lies that way, a 1-, 3- and
        // 5-pixel triangle centred on the strip points in that direction.
        g.fillRect(i, j, k, 5);
        if (flag) {
            g.setColor(opts.highlightColor);
            int i1 = i + k / 2;
            if (l == UP) {
                g.drawLine(i1, j + 1, i1, j + 1);
                i1--;
                g.drawLine(i1, j + 2, i1 + 2, j + 2);
                i1--;
                g.drawLine(i1, j + 3, i1 + 4, j + 3);
            } else if (l == DOWN) {
                g.drawLine(i1, j + 3, i1, j + 3);
                i1--;
                g.drawLine(i1, j + 2, i1 + 2, j + 2);
                i1--;
                g.drawLine(i1, j + 1, i1 + 4, j + 1);
            }
        }
    }

    private void drawEndResult(Graphics g) {
        // Lines are placed in steps of half the bold font height around the screen centre.
        int i = opts.boldFont.getHeight() / 2;
        g.setColor(opts.textColorDark);
        g.setFont(opts.plainFont);
        g.drawString(opts.texts.testScoreLabel, displayWidth / 2, displayHeight / 2 - i * 4, Graphics.HCENTER | Graphics.TOP);
        g.setColor(opts.blackColor);
        g.setFont(opts.boldFont);
        // Integer percentage, so 7 correct of 9 shows 77.
        g.drawString(opts.format(opts.texts.scoreFormats[0], outcomeCounts[OUTCOME_CORRECT] * 100 / questionCount), displayWidth / 2, displayHeight / 2 - i, Graphics.HCENTER | Graphics.TOP);
        g.setColor(opts.textColorDark);
        g.setFont(opts.plainFont);
        g.drawString(opts.format(opts.texts.scoreFormats[1], outcomeCounts[OUTCOME_CORRECT], questionCount), displayWidth / 2, displayHeight / 2 + i * 2, Graphics.HCENTER | Graphics.TOP);
    }

    private void drawEndScore(Graphics g) {
        int i = opts.boldFont.getHeight() / 2;
        g.setColor(opts.textColorDark);
        g.setFont(opts.plainFont);
        g.drawString(opts.texts.gameOverText, displayWidth / 2, displayHeight / 2 - i * 4, Graphics.HCENTER | Graphics.TOP);
        g.setColor(opts.blackColor);
        g.setFont(opts.boldFont);
        g.drawString(opts.format(opts.texts.scoreFormat, score), displayWidth / 2, displayHeight / 2 - i, Graphics.HCENTER | Graphics.TOP);
        if (highScoreFlag) {
            g.setColor(opts.recordColor);
            g.drawString(opts.texts.newRecordText, displayWidth / 2, displayHeight / 2 + i * 2, Graphics.HCENTER | Graphics.TOP);
        } else {
            g.setColor(opts.textColorDark);
            g.setFont(opts.plainFont);
            g.drawString(opts.format(opts.texts.recordFormat, highScore), displayWidth / 2, displayHeight / 2 + i * 2, Graphics.HCENTER | Graphics.TOP);
        }
    }

    private void drawRunningScore(Graphics g) {
        int i = opts.boldFont.getHeight() / 2;
        g.setColor(opts.textColorDark);
        g.setFont(opts.plainFont);
        g.drawString(opts.texts.progressScoreLabel, displayWidth / 2, displayHeight / 2 - i * 4, Graphics.HCENTER | Graphics.TOP);
        g.setColor(opts.blackColor);
        g.setFont(opts.boldFont);
        g.drawString(Integer.toString(score), displayWidth / 2, displayHeight / 2 - i, Graphics.HCENTER | Graphics.TOP);
    }

    private void drawTimeBar(Graphics g, int i) {
        int j = displayWidth - opts.marginRight - opts.barWidth;
        // The time bar grows upward from the bottom margin, less barMargin, so a height of 0 draws
        // nothing.
        int k = (displayHeight - opts.marginBottom) - opts.barMargin - i;
        g.setColor(opts.timeBarColor);
        g.fillRect(j, k, opts.barWidth, i);
    }

    private void drawProgressBars(Graphics g, int i) {
        int j = displayWidth - opts.marginRight - opts.barWidth * 2 - opts.barGap;
        int k = opts.marginTop;
        // Splits the height plus one gap among the segments from the top down, each taking what is
        // left divided by the segments left. For example, 104 over 5 gives 20, 21, 21, 21, 21.
        // Each segment is drawn one gap shorter.
        int l = i + opts.barGap;
        for (int i1 = questionCount; i1 > 0; i1--) {
            int j1 = l / i1;
            // Segments count down from the top, so the answered questions and the current one fill
            // from the bottom up; the others are drawn in the empty colour with an outline.
            boolean flag = i1 <= answeredCount + 1;
            g.setColor(opts.progressColors[flag ? 0 : 1]);
            g.fillRect(j, k, opts.barWidth, j1 - opts.barGap);
            if (!flag) {
                g.setColor(opts.progressColors[2]);
                g.drawRect(j, k, opts.barWidth - 1, (j1 - opts.barGap) - 1);
            }
            l -= j1;
            k += j1;
        }

    }

	 /** Draws the remaining-time bar, plus the question progress bars in timed mode. */
    private void drawBars(Graphics g) {
        int barAreaHeight = ((displayHeight - opts.marginTop) - opts.marginBottom) - opts.barMargin;
        // Scales the full height by the fraction of time left, using a 10000 factor to keep
        // precision. For example, a height of 200 with a limit of 10000 ms and 2500 ms elapsed
        // gives (2000000 - 500000) / 10000 = 150; the result never goes below 0.
        int barHeight = (int)Math.max(0L, (barAreaHeight * 10000 - (timeElapsed * (barAreaHeight * 10000 / timeMaximum))) / 10000L);
        if (gameMode == MODE_TIMED)
            drawProgressBars(g, barAreaHeight);
        drawTimeBar(g, barHeight);
    }

	/** Reads the endless-mode high score from the persistent record store. */
    private void loadHighScore() {
        highScore = 0;
        try {
            // Opening without create fails when no store exists. The exception is swallowed,
            // leaving the score at 0, and it is also 0 unless exactly one record is present.
            RecordStore recordstore = RecordStore.openRecordStore("score", false);
            if (recordstore.getNumRecords() == 1) {
                byte abyte0[] = recordstore.getRecord(1);
                ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(abyte0);
                DataInputStream datainputstream = new DataInputStream(bytearrayinputstream);
                highScore = datainputstream.readInt();
                datainputstream.close();
            }
            recordstore.closeRecordStore();
        }
        catch (Exception exception) {}
    }

	/** Writes the endless-mode high score into the persistent record store. */
    private void saveHighScore() {
        try {
            RecordStore recordstore = RecordStore.openRecordStore("score", true);
            ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream(4);
            DataOutputStream dataoutputstream = new DataOutputStream(bytearrayoutputstream);
            dataoutputstream.writeInt(highScore);
            byte abyte0[] = bytearrayoutputstream.toByteArray();
            dataoutputstream.close();
            // The first save adds record 1, and later saves overwrite it; any failure is swallowed
            // and the score simply is not saved.
            if (recordstore.getNumRecords() == 0)
                recordstore.addRecord(abyte0, 0, abyte0.length);
            else
                recordstore.setRecord(1, abyte0, 0, abyte0.length);
            recordstore.closeRecordStore();
        }
        catch (Exception exception) {}
    }

    private synchronized void reset() {
        gameMode = MODE_MENU;
        gameState = STATE_NEW;
        timerActive = false;
        countdownActive = false;
        // Nulling these fields makes callbacks from running timer, countdown and delay threads
        // return without effect. The loader field is left alone so the start methods can tell a
        // load is still running.
        threadTimer = null;
        threadCountdown = null;
        threadAnimation = null;
    }

	/** Stops the game and passes the exception on to the midlet. */
    private void handleError(Exception exception) {
        reset();
        midlet.showError(exception);
    }

    /**
     * Background task, started on creation: 0 runs the answer timer, 1 counts up
     * the bonus, 2 loads the next layout, 3 waits and then advances the screen.
     */
    private class Worker extends Thread {

        public long interval;

        private byte task;

        Worker(byte task) {
            this.task = task;
            // The timer and count-up tick every 100 ms; a delay worker waits 1000 ms. The interval
            // is unused by loading.
            interval = task != 3 ? 100L : 1000L;
            // The thread starts in the constructor, before the caller stores it in its field.
            start();
        }

        public void run() {
            try {
                switch(task) {
                    default:
                        break;
                    case 0:
                        // Each tick sleeps and then calls updateTimer, so the loop ends within one
                        // interval after timerActive is cleared.
                        while (timerActive) {
                            sleep(interval);
                            updateTimer();
                        }
                        break;
                    case 1:
                        // The flag is checked before each sleep, and countScore runs after each
                        // one.
                        for (; countdownActive; countScore()) {
                            sleep(interval);
                        }
                        break;
                    case 2:
                        loadStarted = System.currentTimeMillis();
                        loadLayout();
                        advanceAfterLoad();
                        break;
                    case 3:
                        timeAdvanced = System.currentTimeMillis();
                        sleep(interval);
                        advanceAfterAnim();
                        break;
                }
            }
            catch (InterruptedException interruptedexception) {}
        }

    }

}
