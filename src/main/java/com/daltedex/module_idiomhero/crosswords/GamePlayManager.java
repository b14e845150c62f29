/*
 * Runs one level of an idiom crossword: it loads a level file, lays out the board, lets the player
 * place answer tiles into blank cells, checks completed lines and decides when the level ends.
 * initData must run first, because initGameLand and initAnswerGrid both rely on the config, answer
 * list and view matrix it allocates. Board taps and answer-tile taps share one selected cell
 * (mSelectedX, mSelectedY). Every placement goes through calMapPos, which validates any line of
 * four or more filled cells and then calls jumpToNextBlank. When no blank cell is left and every
 * answer cell is correct, jumpToNextBlank saves progress and shows the result page; a Timer thread
 * counting down the time limit can also end the level.
 */
package com.daltedex.module_idiomhero.crosswords;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.Space;
import android.support.v7.widget.GridLayout;
import android.text.TextUtils;
import android.widget.GridView;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.common.IdiomHeroEntry;
import com.daltedex.module_idiomhero.common.StatConstants;
import com.daltedex.module_idiomhero.crosswords.data.AnswerWordPiece;
import com.daltedex.module_idiomhero.crosswords.data.LevelConfig;
import com.daltedex.module_idiomhero.crosswords.data.LevelDataBean;
import com.daltedex.module_idiomhero.crosswords.data.PassLimit;
import com.daltedex.module_idiomhero.crosswords.data.WordPiece;
import com.daltedex.module_idiomhero.crosswords.layout.WordMapGridLayout;
import com.daltedex.module_idiomhero.crosswords.livedata.LiveEventBus;
import com.daltedex.module_idiomhero.crosswords.view.AnswerGridAdapter;
import com.daltedex.module_idiomhero.crosswords.view.WordBlockView;
import com.daltedex.module_idiomhero.manager.RewardCupManager;
import com.daltedex.module_idiomhero.manager.SoundManager;
import com.daltedex.module_idiomhero.utils.FileUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One instance serves a single level session; its state is built by initData and changed by the
 * click listeners and the timer.
 */
public class GamePlayManager {
    private final static String TAG = "GamePlay";

    /**
     * The "what" code of the messages the countdown sends to the caller's Handler, whose obj holds
     * the remaining milliseconds as a Long.
     */
    public static final int TIMER_MESSAGE_WHAT = 1;
    private Activity mActivity;

    /**
     * The level's idiom list from LevelConfig.
     */
    private List<String>    mIdiomList;

    private int mMapScale;
    private int mLevelId;
    /**
     * Both matrices are indexed [x][y], where x is the grid column and y is the grid row, as set
     * up in initGameLand.
     */
    private WordPiece[][]   mWordMap;
    private WordBlockView[][] mWordViewMap;
    /**
     * Holds the non-fixed pieces the player must place, shuffled once in initData; each piece's
     * correct coordinates point at its blank cell in mWordViewMap.
     */
    private ArrayList<WordPiece>    mAnswerList;

    /**
     * A value of -1 in either coordinate means no cell is selected; every reader checks for this
     * before indexing the view matrix.
     */
    private int mSelectedX = -1;
    private int mSelectedY = -1;

    //初始化时读取一次的数据
    private PassLimit mPassLimit;
    private LevelConfig mLevelConfig;
    //随游戏进度变化的数据
    private long mTimeLimitRemaining;
    /**
     * mGameDuration counts elapsed milliseconds upward, while mTimeLimitRemaining counts down from
     * the limit; the timer task changes both by 1000 per tick.
     */
    private long mGameDuration;
    //计时器
    private Timer mCountTimer;
    private TimerTask mTimerTask;

    private GridView mAnswerGrid;
    private AnswerGridAdapter mAnswerAdapter;

    private WordMapGridLayout mGameLand;

    private int mComboCount = 0;
    private int mMaxComboCount = 0;
    private int mRewardCups = 0;

    private GamePlayEventListener mGamePlayEventListener;
    private GamePlayListener mListener;
    
    /**
     * Reads the stored highest finished level (0 if none yet) and adds one, so a fresh install
     * starts at level 1.
     */
    public static int getNextLevel() {
        return getCurLevelDone() + 1;
    }
    
    public static int getCurLevelDone() {
        return PrefUtil.getKeyInt("KEY_FINISHED_LEVEL", 0);
    }

    public GamePlayManager(Activity activity, GamePlayEventListener listener) {
        this.mActivity = activity;
        this.mGamePlayEventListener = listener;
    }

    /**
     * Returns false and leaves all state untouched when the asset is missing or empty; otherwise
     * it rebuilds every per-level field, so it must run before the init*View methods.
     */
    public boolean initData(int levelId) {
        String json = FileUtil.readAssetsFile("levels/level_" + levelId + ".json", mActivity);
        if (TextUtils.isEmpty(json)) {
            return false;
        }

        // The JSON is parsed with Gson into the bean, and LevelConfig turns it into the piece map
        // and level settings.
        LevelDataBean levelDataBean = new Gson().fromJson(json, LevelDataBean.class);
        mLevelConfig = new LevelConfig(levelDataBean);

        mMapScale = mLevelConfig.getScale();
        mWordMap = new WordPiece[mMapScale][mMapScale];
        mWordViewMap = new WordBlockView[mMapScale][mMapScale];
        mAnswerList = new ArrayList<>();
        mLevelId = mLevelConfig.getLevelId();

        mIdiomList = mLevelConfig.getIdiomList();

        // PassLimit is keyed by the requested levelId, while mLevelId takes the id stored inside
        // the level file.
        mPassLimit = new PassLimit(levelId, mLevelConfig.getAnswerSize());

        // Splits the level map: fixed pieces go into mWordMap, and every other piece becomes an
        // answer the player must place. Empty cells stay null in both.
        WordPiece[][] levelWordMap = mLevelConfig.getWordPieceMap();
        for (int i = 0; i < mMapScale; ++i) {
            for (int j = 0; j < mMapScale; ++j) {
                if (levelWordMap[i][j] != null) {
                    WordPiece wordPiece = levelWordMap[i][j];
                    if (wordPiece.isFixed()) {
                        mWordMap[i][j] = wordPiece;
                    } else {
                        mAnswerList.add(wordPiece);
                    }
                }
            }
        }
        mAnswerList = randomAnswerArray(mAnswerList);

        mGameDuration = 0;
        // The countdown starts at the first time limit in milliseconds, for example 90 seconds
        // giving 90000.
        mTimeLimitRemaining = mPassLimit.timeLimitSec1 * 1000;
        mRewardCups = RewardCupManager.getInstance().getRewardCupInfo().getRewardCup();

        return true;
    }

    /**
     * Does nothing unless initData has succeeded. The cells are built in a posted Runnable because
     * the view width is only known after layout.
     */
    public void initGameLand(WordMapGridLayout view) {
        if (mLevelConfig == null) {
            return;
        }

        mGameLand = view;
        mGameLand.setRowCount(mMapScale);
        mGameLand.setColumnCount(mMapScale);
        mGameLand.setOrientation(GridLayout.HORIZONTAL);

        mGameLand.post(new Runnable() {
            @Override
            public void run() {
                GridLayout.LayoutParams params;
                int width = mGameLand.getWidth();
                // Divides the inner width evenly into square cells; for example, a width of 1080
                // with 30 px of padding on each side and a scale of 9 gives 113 px per cell
                // (integer division).
                int blockWidth = (width - mGameLand.getPaddingLeft() - mGameLand.getPaddingRight()) / mMapScale;

                WordPiece[][] levelWordMap = mLevelConfig.getWordPieceMap();
                for (int i = 0; i < mMapScale; ++i) {
                    for (int j = 0; j < mMapScale; ++j) {
                        params = new GridLayout.LayoutParams();
                        // The outer index i is the column and j is the row, so mWordViewMap[x][y]
                        // matches the board position (x, y).
                        params.columnSpec = GridLayout.spec(i, 1);
                        params.rowSpec = GridLayout.spec(j, 1);
                        params.width = blockWidth;
                        params.height = blockWidth;

                        if (levelWordMap[i][j] != null) {
                            WordPiece wordPiece = levelWordMap[i][j];
                            WordBlockView wordBlock = new WordBlockView(mActivity);
                            if (wordPiece.isFixed()) {
                                wordBlock.initFixedWordPiece(wordPiece, i, j);
                            } else {
                                wordBlock.initEmptyWordPiece(wordPiece.getWord(), i, j);
                                wordBlock.setMapClickListener(gameLandClickListener);
                            }
                            wordBlock.setLayoutParams(params);

                            mWordViewMap[i][j] = wordBlock;
                            mGameLand.addView(wordBlock);
                        } else {
                            Space space = new Space(mActivity);
                            space.setLayoutParams(params);
                            mGameLand.addView(space);
                        }
                    }
                }

                // Once every view exists, the Manhattan distance search selects the blank nearest
                // the top-left corner.
                jumpToNextBlank(0, 0);
            }
        });
    }

    /**
     * Attached only to blank (non-fixed) cells. A tap clears the previous highlight, empties the
     * tapped cell if it already holds a tile, and selects it.
     */
    private WordMapClickListener gameLandClickListener = new WordMapClickListener() {
        @Override
        public void onClick(int posX, int posY) {
            if (mSelectedX >= 0 && mSelectedY >= 0 &&
                    mWordViewMap[mSelectedX][mSelectedY] != null) {
                mWordViewMap[mSelectedX][mSelectedY].setPicked(false);
            }

            // Filled cells are emptied on tap and their tile is made available again in the answer
            // grid, so tapping is also how a player takes a word back.
            if (mWordViewMap[posX][posY] != null) {
                if (mWordViewMap[posX][posY].isFilled()) {
                    int oldIndex = mWordViewMap[posX][posY].removeWith();
                    mAnswerAdapter.setApplied(oldIndex, false);
                    SoundManager.getSoundManager().playDeleteChecked();
                }

                // Moving to a different cell breaks the combo chain; tapping the current selection
                // again keeps it.
                if (posX != mSelectedX || posY != mSelectedY) {
                    clearCombo();
                }

                mWordViewMap[posX][posY].setPicked(true);
                mSelectedX = posX;
                mSelectedY = posY;
            }
        }
    };

    /**
     * Skips setup when there are no answers to place, which also covers initData never having run.
     */
    public void initAnswerGrid(GridView grid) {
        if (mAnswerList == null || mAnswerList.size() == 0) {
            return;
        }

        mAnswerGrid = grid;
        mAnswerGrid.setNumColumns(7);
        mAnswerAdapter = new AnswerGridAdapter(mActivity, mAnswerList);
        mAnswerGrid.setAdapter(mAnswerAdapter);
        mAnswerAdapter.setItemClickListener(answerItemClickListener);
    }

    /**
     * Places the tapped tile into the selected cell, replacing any tile already there, and then
     * validates the lines through that cell.
     */
    private AnswerGridAdapter.OnItemClickListener answerItemClickListener = new AnswerGridAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position, WordPiece wordPiece) {
            // A tile tap without a selected blank cell is ignored, and the tile stays available.
            if (mSelectedX < 0 || mSelectedY < 0 || mWordViewMap[mSelectedX][mSelectedY] == null) {
                return;
            }

            SoundManager.getSoundManager().playClickWord();

            mAnswerAdapter.setApplied(position, true);

            // Because && binds tighter than ||, the shake flag is cleared by one specific word,
            // and which word it is depends on whether the new easy levels are active.
            if (!IdiomHeroEntry.useNew100EasyLevel() && wordPiece.getWord().equals("到") ||
                    IdiomHeroEntry.useNew100EasyLevel() && wordPiece.getWord().equals("消")) {
                PrefUtil.setKey("KEY_FIRST_SHAKE", false);
            }

            // On level 1 the first placement also turns off the guide message for good and hides
            // it now.
            if(mLevelId == 1) {
                PrefUtil.setKey("KEY_SHOW_GUIDE_MSG", false);
                if (mListener != null) {
                    mListener.hideGuide();
                }
            }

            WordBlockView wordBlockView = mWordViewMap[mSelectedX][mSelectedY];

            // The tile already in the cell goes back to the pool before the new one is placed, so
            // a tile is never marked applied twice.
            if (wordBlockView.isFilled()) {
                int oldIndex = wordBlockView.removeWith();
                mAnswerAdapter.setApplied(oldIndex, false);
            }

            mWordViewMap[mSelectedX][mSelectedY].fillWith(wordPiece, position);
            calMapPos(mSelectedX, mSelectedY);
        }
    };

    /**
     * Hint: fills the selected cell with its correct word. It first looks for an unused tile
     * carrying that word, and otherwise takes one from a cell where that word was placed wrongly.
     */
    public void fillAnswer() {
        if (mSelectedX < 0 || mSelectedY < 0 || mWordViewMap[mSelectedX][mSelectedY] == null) {
            return;
        }

        WordBlockView wordBlockView = mWordViewMap[mSelectedX][mSelectedY];
        String correctWord = wordBlockView.getCorrectWord();

        // The cell is emptied first, even when neither search below finds a tile.
        if (wordBlockView.isFilled()) {
            int oldIndex = wordBlockView.removeWith();
            mAnswerAdapter.setApplied(oldIndex, false);
        }

        AnswerWordPiece answerWordPiece = null;
        int index = -1;
        // The first unapplied tile whose word matches wins; words can repeat across tiles, so any
        // of the equal tiles will do.
        for (int i = 0; i < mAnswerAdapter.getCount(); ++i) {
            if (((AnswerWordPiece)mAnswerAdapter.getItem(i)).isApplied()) {
                continue;
            }

            AnswerWordPiece target = (AnswerWordPiece)mAnswerAdapter.getItem(i);
            if (correctWord.equals(target.getWord())) {
                index = i;
                answerWordPiece = target;
                break;
            }
        }

        if (answerWordPiece != null) {
            mAnswerAdapter.setApplied(index, true);

            mWordViewMap[mSelectedX][mSelectedY].renderHintAnim();
            mWordViewMap[mSelectedX][mSelectedY].fillWith(answerWordPiece, index);
            calMapPos(mSelectedX, mSelectedY);
            return;
        } 

        // No free tile exists, so the word must sit in some wrong cell. Fixed and correct cells
        // are skipped, so the search never takes a word from a cell that is already right.
        for (WordPiece target: mAnswerList) {
            int targetX = target.getCorrectX();
            int targetY = target.getCorrectY();

            if (mWordViewMap[targetX][targetY] == null ||
                    mWordViewMap[targetX][targetY].isFixed() ||
                    mWordViewMap[targetX][targetY].isCorrect()) {
                continue;
            }

            if (correctWord.equals(mWordViewMap[targetX][targetY].getCurrentWord())) {
                int oldIndex = mWordViewMap[targetX][targetY].removeWith();
                mAnswerAdapter.setApplied(oldIndex, false);
                answerWordPiece = (AnswerWordPiece)mAnswerAdapter.getItem(oldIndex);
                index = oldIndex;
                break;
            }
        }

        // The removed tile is marked applied again right away and moved to the selected cell. If
        // neither search found a match, the selected cell stays empty.
        if (answerWordPiece != null) {
            mAnswerAdapter.setApplied(index, true);

            mWordViewMap[mSelectedX][mSelectedY].renderHintAnim();
            mWordViewMap[mSelectedX][mSelectedY].fillWith(answerWordPiece, index);
            calMapPos(mSelectedX, mSelectedY);
        }
    }

    public PassLimit getPassLimit() {
        return mPassLimit;
    }

    /**
     * Gives whole seconds elapsed against the first limit; for example, a 90-second limit with
     * 60000 ms remaining gives 30.
     */
    public long getTimeUsed() {
        return (mPassLimit.timeLimitSec1 * 1000 - mTimeLimitRemaining) / 1000L;
    }

    public long getTimeLimitRemaining() {
        return mTimeLimitRemaining;
    }

    /**
     * Ticks once per second on the Timer's background thread, starting one second after the call.
     * Calling it again without pauseTimer would start a second, separate timer.
     */
    public void startGameTimer(final Handler handler) {
        mCountTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // These fields are written from the Timer thread and read from the UI thread by
                // the getters and by jumpToNextBlank.
                mGameDuration += 1000L;
                mTimeLimitRemaining -= 1000L;

                Message msg = Message.obtain();
                msg.what = TIMER_MESSAGE_WHAT;
                msg.obj = mTimeLimitRemaining;


                // Ticks that go past zero send no message, so the Handler sees 0 as its last
                // value.
                if (mTimeLimitRemaining >= 0L) {
                    handler.sendMessage(msg);
                }

                // Reaching exactly zero runs checkoutDonePage on the UI thread, where isPassed
                // decides the outcome, and then stops the timer from inside its own task.
                if (mTimeLimitRemaining == 0L) {
                    if (mActivity != null) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                checkoutDonePage();
                            }
                        });
                    }

                    pauseTimer();
                }
            }
        };
        mCountTimer.schedule(mTimerTask, 1000, 1000);
    }

    /**
     * Can be called more than once: after the first call both fields are null, so later calls do
     * nothing. It is synchronized because the timer thread and the UI thread can both call it.
     */
    public synchronized void pauseTimer() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }

        if (mCountTimer != null) {
            mCountTimer.cancel();
            mCountTimer.purge();
            mCountTimer = null;
        }
    }

    /**
     * Counts the filled cells touching (posX, posY) in each of the four directions. A run of four
     * or more cells (the count on each side plus the cell itself) is judged right or wrong;
     * otherwise it moves straight to the next blank.
     */
    private void calMapPos(int posX, int posY) {
        if (posX < 0 || posY < 0 || posX >= mMapScale || posY >= mMapScale ||
                mWordViewMap[posX][posY] == null) {
            return;
        }

        int topN = 0;
        int downN = 0;

        int leftN = 0;
        int rightN = 0;
        boolean rightInVertical = false;

        // Each scan stops at the first null or unfilled cell or at the board edge, so the counts
        // describe only the unbroken run through this cell.
        for (int i = 1; i <= posY; ++i) {
            if (mWordViewMap[posX][posY - i] != null &&
                    mWordViewMap[posX][posY - i].isFilled()) {
                topN++;
            } else {
                break;
            }
        }

        for (int i = 1; i < mMapScale - posY; ++i) {
            if (mWordViewMap[posX][posY + i] != null &&
                    mWordViewMap[posX][posY + i].isFilled()) {
                downN++;
            } else {
                break;
            }
        }

        for (int i = 1; i <= posX; ++i) {
            if (mWordViewMap[posX - i][posY] != null &&
                    mWordViewMap[posX - i][posY].isFilled()) {
                leftN++;
            } else {
                break;
            }
        }

        for (int i = 1; i < mMapScale - posX; ++i) {
            if (mWordViewMap[posX + i][posY] != null &&
                    mWordViewMap[posX + i][posY].isFilled()) {
                rightN++;
            } else {
                break;
            }
        }

        TLog.i(TAG, "topNum: " + topN + ", downNum: " + downN + ", leftNum: " + leftN + ", rightNum: " + rightN);
        // A sum of 3 means four cells including this one, for example topN=1 and downN=2 cover
        // rows posY-1 through posY+2.
        if (topN + downN >= 3 || leftN + rightN >= 3) {
            if (topN + downN >= 3) {
                boolean ret = true;

                // The line is right only if every cell in it is fixed or correctly filled; one
                // wrong tile makes the whole line an error.
                for (int i = posY - topN; i <= posY + downN; ++i) {
                    if (!mWordViewMap[posX][i].isFixed() && !mWordViewMap[posX][i].isCorrect()) {
                        ret = false;
                        break;
                    }
                }

                if (ret) {
                    // offset staggers the confirm animation along the line, from its start to its
                    // end.
                    int offset = 0;
                    for (int i = posY - topN; i <= posY + downN; ++i) {
                        mWordViewMap[posX][i].scaleConfirmAnim(offset++);
                    }
                    TLog.i(TAG, "right in vertical");

                    rightInVertical = true;
                } else {
                    // On error the placed cell stays highlighted, and only non-fixed cells are
                    // marked as errors; fixed cells only shake.
                    mWordViewMap[posX][posY].setPicked(true);

                    for (int i = posY - topN; i <= posY + downN; ++i) {
                        WordBlockView wordBlock = mWordViewMap[posX][i];
                        wordBlock.shakeErrorAnim();
                        if (!wordBlock.isFixed()) {
                            wordBlock.setError();
                        }
                    }
                    TLog.i(TAG, "error in vertical");
                }
            }

            boolean rightInHorizontal = false;
            if (leftN + rightN >= 3) {
                boolean ret = true;
                for (int i = posX - leftN; i <= posX + rightN; ++i) {
                    if (!mWordViewMap[i][posY].isFixed() && !mWordViewMap[i][posY].isCorrect()) {
                        ret = false;
                        break;
                    }
                }

                if (ret) {
                    int offset = 0;
                    for (int i = posX - leftN; i <= posX + rightN; ++i) {
                        mWordViewMap[i][posY].scaleConfirmAnim(offset++);
                    }
                    TLog.i(TAG, "right in horizontal");

                    rightInHorizontal = true;
                } else {
                    mWordViewMap[posX][posY].setPicked(true);

                    for (int i = posX - leftN; i <= posX + rightN; ++i) {
                        WordBlockView wordBlock = mWordViewMap[i][posY];
                        wordBlock.shakeErrorAnim();
                        if (!wordBlock.isFixed()) {
                            wordBlock.setError();
                        }
                    }
                    TLog.i(TAG, "error in horizontal");
                }
            }

            // A placement that completes a right line in either direction counts as correct. Only
            // then does the combo grow and the selection move on; after an error the selection
            // stays put so the player can retry.
            if (!rightInHorizontal && !rightInVertical) {
                SoundManager.getSoundManager().playError();
                clearCombo();
            } else {
                SoundManager.getSoundManager().playCorrect();
                addCombo();
                jumpToNextBlank(posX, posY);
            }

            return;
        }

        // No full line was formed, so the selection just moves on to the nearest blank.
        jumpToNextBlank(posX, posY);
    }

    /**
     * Selects the unfilled answer cell with the smallest Manhattan distance to (posX, posY). If
     * none is left, it checks whether the board is solved and, if so, finishes the level.
     */
    private void jumpToNextBlank(int posX, int posY) {
        int dis = mMapScale + mMapScale - 1;
        int nextX = mMapScale - 1;
        int nextY = mMapScale - 1;
        // A cell whose view is null also counts as blank here, but the selection step below only
        // picks a cell whose view exists and is unfilled.
        for (WordPiece wp: mAnswerList) {
            int x = wp.getCorrectX();
            int y = wp.getCorrectY();
            
            if (mWordViewMap[x][y] == null || !mWordViewMap[x][y].isFilled()) {
                int distance = Math.abs(posX - x) + Math.abs(posY - y);
                // Ties are broken toward the blank in the same column or row as (posX, posY),
                // unless the current best already shares it. The search starts one past the largest
                // possible distance, 2 * mMapScale - 2 (16 on a 9x9 board), so any blank beats the
                // bottom-right corner fallback.
                if (distance < dis || distance == dis && (x == posX && nextX != posX  || y == posY && nextY != posY)) {
                    nextX = x;
                    nextY = y;
                    dis = distance;
                }
            }
        }

        TLog.i(TAG, "next blank x: %d, y: %d, distance: %d", nextX, nextY, dis);
        
        // The bottom-right fallback is selected only if it really is an unfilled cell; otherwise
        // there is no blank left and control falls through to the completion check.
        if (mWordViewMap[nextX][nextY] != null && !mWordViewMap[nextX][nextY].isFilled()) {
            if (mSelectedX >= 0  && mSelectedY >= 0 && mWordViewMap[mSelectedX][mSelectedY] != null) {
                mWordViewMap[mSelectedX][mSelectedY].setPicked(false);
            }

            mWordViewMap[nextX][nextY].setPicked(true);
            mSelectedX = nextX;
            mSelectedY = nextY;
            return;
        }

        // The level is solved only when every answer cell holds its correct word.
        boolean isAllCorrect = true;
        for (WordPiece wordPiece : mAnswerList) {
            int x = wordPiece.getCorrectX();
            int y = wordPiece.getCorrectY();

            if (mWordViewMap[x][y] != null && !mWordViewMap[x][y].isCorrect()) {
                isAllCorrect = false;
                break;
            }
        }
        if (isAllCorrect) {
            TLog.i(TAG, "all correct!!!");
            pauseTimer();
            // The timer stops before scoring, so mGameDuration is final when payOff uses it.
            boolean isWin = mPassLimit.payOff(mGameDuration);
            StatRecorder.record(StatConstants.MATRIX_PATH, "key_show_finish", isWin);
            // Progress is saved only on a win, and only when it raises the stored level, so
            // replaying an earlier level never lowers it.
            if (isWin && mLevelId > PrefUtil.getKeyInt("KEY_FINISHED_LEVEL", 0)) {
            	PrefUtil.setKey("KEY_FINISHED_LEVEL", mLevelId);

                // The skin-unlock flag is set only the first time level 5 is won; containsKey
                // keeps it from being set again later.
                if (mLevelId == 5 && !PrefUtil.containsKey("KEY_SHOULD_SHOW_UNLOCK_SKIN")) {
                    PrefUtil.setKey("KEY_SHOULD_SHOW_UNLOCK_SKIN", true);
                }
            }

            // The 600 ms delay lets the confirm animations play before the result page opens.
            mWordViewMap[posX][posY].postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkoutDonePage();
                }
            }, 600);

            // The finish event goes out on the bus as soon as the board is solved, before the
            // delayed result page opens.
            LiveEventBus.get().with("msg_finish_level", Boolean.class).post(true);
        } else {
            TLog.i(TAG, "uncorrect!!!");
        }
    }

    /**
     * Chooses between the passed and failed callbacks using PassLimit.isPassed, and records the
     * outcome and the best combo.
     */
    private void checkoutDonePage() {
        if (mPassLimit.isPassed()) {
            mGamePlayEventListener.onGamePassed();
            StatRecorder.record(StatConstants.MATRIX_PATH, "key_challenge_success", 1);
        } else {
            mGamePlayEventListener.onGameFailed();
            StatRecorder.record(StatConstants.MATRIX_PATH, "key_challenge_success", 0);
        }

        StatRecorder.record(StatConstants.MATRIX_PATH, "key_most_combo_count", mMaxComboCount);
    }

    /**
     * Shuffles by swap-remove: each pick takes a random slot among the first range entries and
     * moves the last entry into it. For example, [a,b,c] picking index 0 yields a and leaves
     * [c,b].
     */
    private ArrayList<WordPiece> randomAnswerArray(ArrayList<WordPiece> origin) {
        if (origin.size() <= 0) {
            return origin;
        }

        WordPiece[] array = new WordPiece[origin.size()];
        for (int i = 0; i < origin.size(); ++i) {
            array[i] = origin.get(i);
        }

        ArrayList<WordPiece> rets = new ArrayList<>();
        int range = origin.size();
        Random rnd = new Random();

        for (int i = 0; i < origin.size(); ++i) {
            // Math.abs of the remainder keeps the index between 0 and range-1, because nextInt can
            // be negative.
            int randomNum = Math.abs(rnd.nextInt() % range);
            rets.add(array[randomNum]);
            array[randomNum] = array[range - 1];
            --range;
        }

        return rets;
    }

    /**
     * The best combo is sent to PassLimit only when it grows, so PassLimit always holds the
     * session's highest value.
     */
    private void addCombo() {
        mComboCount++;
        if (mComboCount > mMaxComboCount) {
            mMaxComboCount = mComboCount;
            mPassLimit.setMaxCombo(mMaxComboCount);
        }

        if (mListener != null) {
            mListener.onComboUpdate(mComboCount);
        }
    }

    /**
     * Resets the current streak to 0 and notifies the listener; the best combo recorded so far
     * stays unchanged.
     */
    public void clearCombo() {
        mComboCount = 0;
        if (mListener != null) {
            mListener.onComboUpdate(0);
        }
    }

    public void setGamePlayListener(GamePlayListener listener) {
        mListener = listener;
    }
}
