/*
 * Draws a Chinese chess board on a SurfaceView and turns taps into piece selections and moves on a
 * ChessBoardModel. The board bitmap is fitted into the given width and height, and the ratio found
 * there scales every piece, marker and button image; piece positions are unscaled grid arithmetic
 * times that ratio, shifted down by a top margin. A DrawingThread, started and stopped by the
 * surface callbacks, repaints about every 300 ms. A legal second tap starts a 1000 ms
 * MovingAnimation, and only when a frame finds that time used up does its listener write the move
 * into the model, record it for one-step undo, flip the turn and report a win to the Handler.
 */
package com.galrolix.chessboard.ui.chinesechess;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.galrolix.chessboard.AnalyticsTrackers;
import com.galrolix.chessboard.R;
import com.galrolix.chessboard.model.chinesechess.ChessBoardModel;
import com.galrolix.chessboard.model.chinesechess.ChessModel;

public class ChineseChessBaseBoardView extends SurfaceView implements SurfaceHolder.Callback {
	private static final String TAG = "ChineseChessBaseBoardView";

	/**
	 * Unscaled width of one piece drawable and its half; the grid geometry below is in these
	 * unscaled pixels and is multiplied by size when drawn or hit-tested.
	 */
	private int ORIGNAL_SIZE_OF_PIECE,ONE_HALF_SIE_OF_PIECE;
	/**
	 * Unscaled spacing between neighbouring intersections; the constructor derives it from the
	 * piece width.
	 */
	private int distance;
	/**
	 * Screen y at which the board bitmap is drawn; drawing adds it and getPos subtracts it.
	 */
	private int topSize;
  /**
   * Toggle states for the new-game, playback and draw buttons, in that order; each click handler
   * flips its own entry.
   */
  private boolean[] isPress = new boolean[] { true, true, true };
	/**
	 * Ratio from image pixels to screen pixels, set by createMatrixBitmap and reused by
	 * setChessSize and all position math.
	 */
	private float size;
	private int boardWidth, boardHeight, chessSize,height,width;
	private Paint paint;

	private Bitmap chessboard, imageGroup[] = new Bitmap[5], blackGroup[] = new Bitmap[7],
			redGroup[] = new Bitmap[7], buttonGroup[] = new Bitmap[3], buttonGroup2[] = new Bitmap[3],
			infoGroup[] = new Bitmap[2], background, sel, lastPiece, activeCircle;
	/**
	 * Receives integer codes for the hosting screen: 3 from the new-game handler, 5 when playback
	 * is refused, 6 from the draw handler, plus the win constants.
	 */
	protected Handler myHandler;
	/**
	 * startTime is taken in the constructor, endTime when a move captures piece code 1 or 8.
	 */
	public long startTime, endTime;
	/**
	 * 中国象棋规则类
	 */
	private ChineseChessRuleHelper chessrule;
	private DrawingThread thread;
	
	 protected ChessBoardModel chessBoardModel;

	 /**
	  * Repaint loop: lock the canvas, draw the view while holding the holder's lock, post, sleep
	  * span ms, and repeat until the flag is found false at the top of the loop.
	  */
	 static class DrawingThread extends Thread {

		private SurfaceHolder surfaceHolder;
		  private ChineseChessBaseBoardView gameView;
		/**
		 * Milliseconds between frames; it also sets how late a finished animation is noticed and
		 * how long surfaceDestroyed may wait in join.
		 */
		private int span = 300;

		private boolean flag = false;

		public DrawingThread(SurfaceHolder surfaceHolder, ChineseChessBaseBoardView gameView) {
			this.surfaceHolder = surfaceHolder;
			this.gameView = gameView;
		}

		public void setFlag(boolean flag) {
			this.flag = flag;
		}
		public void run() {
			while (flag) {
				Canvas c = null;
				try {
					c = surfaceHolder.lockCanvas(null);
					// onDraw can run the animation listener, which writes the move into the model,
					// so it is drawn inside this lock.
					synchronized (surfaceHolder) {
						if (c != null) {
							gameView.onDraw(c);
						}
					}
				} finally {
					// Posting in finally releases the canvas even if onDraw throws.
					if (c != null) {
						surfaceHolder.unlockCanvasAndPost(c);
					}
				}
				try {
					Thread.sleep(span);
				} catch (Exception e) {
					e.printStackTrace(); // 打印堆栈信息
				}
			}
		}
	}

	public ChineseChessBaseBoardView() {
		super(null);
	}

	public ChineseChessBaseBoardView(Context context, Handler myHandler, int width, int height, boolean isRedSidePlay,
									 ChessBoardModel oriBoard) {
		super(context);

		startTime = System.currentTimeMillis();

		this.myHandler = myHandler;
		this.width = width;
		this.height= height;

		Bitmap bt = BitmapFactory.decodeResource(getResources(), R.drawable.heibing);
		// Piece geometry is measured from one piece drawable before any scaling.
		ORIGNAL_SIZE_OF_PIECE = bt.getWidth();
		ONE_HALF_SIE_OF_PIECE = ORIGNAL_SIZE_OF_PIECE/2;
		chessSize = bt.getWidth();
		// chessSize equals the piece width, so 2*chessSize % width is 0 and distance becomes
		// chessSize + 2; a 55-pixel piece gives 57.
		if(chessSize*2%ORIGNAL_SIZE_OF_PIECE==0){
			distance =  chessSize*2/ORIGNAL_SIZE_OF_PIECE+chessSize;
		}else{
			if(chessSize >ORIGNAL_SIZE_OF_PIECE){
				distance = chessSize*2/ORIGNAL_SIZE_OF_PIECE+1+chessSize+1;
			}else{
				distance = chessSize*2/ORIGNAL_SIZE_OF_PIECE+1+chessSize;
			}
		}
		// Top margin scaled from an 854-pixel reference height in integer math: height 854 gives
		// 100, height 1920 gives 224.
		topSize = this.height*100/854;

		getHolder().addCallback(this);

		chessrule = new ChineseChessRuleHelper();

		// A null model starts a fresh game from the factory with isRedSidePlay passed on;
		// otherwise the given board is continued as it stands.
		if (oriBoard == null) {
			chessBoardModel = ChineseChessBoardModelFactory
					.createNewOneVsFriend(isRedSidePlay);
		} else {
			chessBoardModel = oriBoard;
		}

		// Runs after width and height are stored, because every bitmap is scaled from them.
		init();
	}

	/**
	 * Screen rectangle of the scaled board bitmap, starting topSize below the view's top.
	 */
	public Rect getChessBoardRect() {
		return new Rect(0, topSize, chessboard.getWidth(), topSize + chessboard.getHeight());
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Reports this view as a screen to the analytics tracker each time it is attached.
		AnalyticsTrackers.getInstance().trackScreen(this);
	}

	/**
	 * 图片初始化
	 */
	public void init() {
		// The board must be built first: createMatrixBitmap sets size, which setChessSize applies
		// to every other bitmap.
		paint = new Paint();
		
		chessboard = createMatrixBitmap(R.drawable.main,width,height);
		int[] ids1 = new int[] { R.drawable.title, R.drawable.red_shuai,
				R.drawable.black_jiang };
		for (int i = 0; i < 3; i++) {
			imageGroup[i] = setChessSize(ids1[i],width,height);
		}

		// Index k of blackGroup and redGroup matches piece codes k+1 and k+8 in getChessMan.
		int[] ids2 = new int[] { R.drawable.heishuai, R.drawable.heiju,
				R.drawable.heima, R.drawable.heipao, R.drawable.heishi,
				R.drawable.heixiang, R.drawable.heibing };
		for (int i = 0; i < 7; i++) {
			blackGroup[i] = setChessSize(ids2[i],width,height);
		}

		int[] ids3 = new int[] { R.drawable.hongjiang, R.drawable.hongju,
				R.drawable.hongma, R.drawable.hongpao, R.drawable.hongshi,
				R.drawable.hongxiang, R.drawable.hongzu };
		for (int i = 0; i < 7; i++) {
			redGroup[i] = setChessSize(ids3[i],width,height);
		}
		sel = setChessSize(R.drawable.sel,width,height);
		lastPiece = setChessSize(R.drawable.last_piece,width,height);
		activeCircle= setChessSize(R.drawable.active_circle,width,height);

		for (int i = 0; i < buttonGroup.length; i++) {
			buttonGroup[i] = setChessSize(ids3[i],width,height);
		}

		int[] ids5 = new int[] { R.drawable.new_game, R.drawable.play_back,
				R.drawable.draw };
		for (int i = 0; i < buttonGroup.length; i++) {
			buttonGroup[i] = setChessSize(ids5[i],width,height);
		}

		int[] ids6 = new int[] { R.drawable.new_game2, R.drawable.play_back2,
				R.drawable.draw2 };
		for (int i = 0; i < buttonGroup2.length; i++) {
			buttonGroup2[i] = setChessSize(ids6[i],width,height);
		}

		int[] ids7 = new int[] { R.drawable.redside, R.drawable.blackside };
		for (int i = 0; i < infoGroup.length; i++) {
			infoGroup[i] = setChessSize(ids7[i],width,height);
		}
		
		// Only the background is stretched to the full width and height, so its aspect ratio may
		// change.
		background =  setBackground(R.drawable.background,width,height);
	}
	
	public void initChessBoardOnly(){
		// Rebuilding the board also recomputes size, boardWidth and boardHeight, while the piece
		// bitmaps keep the scale they were made with.
		chessboard = createMatrixBitmap(R.drawable.main,width,height);
	}
	
	/**
	 * Scales uniformly by the smaller of the two fit ratios so the image fits both ways, keeping
	 * the unscaled size in boardWidth and boardHeight and the ratio in size. A 540x600 image into
	 * 480x854 gives 0.889 and 1.423, so 0.889 is used and the result is about 480x533.
	 */
	private Bitmap createMatrixBitmap(int id, float width, float height){
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), id);
		boardWidth = bitmap.getWidth();
		boardHeight = bitmap.getHeight();
		// The parameters are floats, so these divisions keep their fractions.
		float scaleWidth = width / boardWidth;
		float scaleHeight = height /boardHeight;
		Log.i("value here1", "scaleWidth:"+scaleWidth+",scaleHeight:"+scaleHeight+",src_width:"+width+",src_height:"+height+",boardWidth:"+boardWidth+",boardHeight:"+
				boardHeight);

		if(scaleWidth<scaleHeight){
			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleWidth); // 长和宽放大缩小的比例
			size = scaleWidth;
			Log.i("Width is large",""+size);
			return Bitmap.createBitmap(bitmap, 0, 0, boardWidth, boardHeight, matrix,
					true);
		}else{
			Matrix matrix = new Matrix();
			matrix.postScale(scaleHeight, scaleHeight); // 长和宽放大缩小的比例
			Log.i("Height is large", "" + size);
			size = scaleHeight;
			return Bitmap.createBitmap(bitmap, 0, 0, boardWidth, boardHeight, matrix,
					true);
		}

	}

	/**
	 * 图片缩放
	 */
	private Bitmap setChessSize(int id,float width,float height) {

		// Scales by the shared size ratio, so pieces keep the same proportion to the board that
		// their images have.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), id);
		int bWidth = bitmap.getWidth();
		int bHeight = bitmap.getHeight();
		Log.i("chess size",bWidth+","+bHeight);

		
		
		Matrix matrix = new Matrix();
		matrix.postScale(size, size); // 长和宽放大缩小的比例

		return Bitmap.createBitmap(bitmap, 0, 0, bWidth, bHeight, matrix, true);
	}
	
	private Bitmap setBackground(int id,float width,float height) {

		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), id);
		int bWidth = bitmap.getWidth();
		int bHeight = bitmap.getHeight();
		
		Matrix matrix = new Matrix();
		// Separate x and y ratios make the result exactly width by height.
		matrix.postScale(width/bWidth, height/bHeight); // 长和宽放大缩小的比例
		return Bitmap.createBitmap(bitmap, 0, 0, bWidth, bHeight, matrix, true);
	}

	 /**
	  * Paint order is background, board, pieces, last-move marker, selection, then the moving
	  * piece on top. The piece on the animation's start square is skipped so it only appears where
	  * doAnimation draws it.
	  */
	 @Override
	 public void onDraw(Canvas canvas) {
		 // Clear canvas
		 canvas.drawColor(0xffff9900);
		 // Paint the background
		 canvas.drawBitmap(background, 0, 0, null);
		 // Paint the play board
		 canvas.drawBitmap(chessboard, 0, topSize, null);
		 // Paint the chess.含移动动画.
		 for (int i = 0; i < chessBoardModel.chesspoint.length; i++) {
		 for (int j = 0; j < chessBoardModel.chesspoint[i].length; j++) {
		 if (!movingAnimation.isAnimating(i, j)) {
		 if (chessBoardModel.chesspoint[i][j] != 0) {
		 Bitmap img = getChessMan(i, j);
		 if (img != null) {
				Point  p =  getChessPosition(i,j);
		 canvas.drawBitmap(img, p.x, p.y, paint);
		 // activeCircle marks each piece of the side to move: red codes when isRedSide, black
		 // codes otherwise.
		 if (chessBoardModel.isRedSide) {
		 // 标记红棋
		 if (!isBlackChessMan(i, j)) {
		 canvas.drawBitmap(activeCircle, p.x, p.y, paint);
		 }
		 } else {
		 // 标记黑棋
		 if (isBlackChessMan(i, j)) {
		 canvas.drawBitmap(activeCircle, p.x, p.y, paint);
		 }
		 }
		 }
		 }
		 }
		 }
		 }
		 // Markers are offset by ite rather than half a piece; for a 55-pixel piece ite is 20
		 // rather than 27.
		 int ite = ORIGNAL_SIZE_OF_PIECE*20/55;
		 // Paint the chess steps
		 if (chessBoardModel.chess != null) {
					// chess holds the last completed move; its toY is a column and toX a row, so
					// they feed x and y respectively.
					canvas.drawBitmap(
							lastPiece,
							(ite + chessBoardModel.chess.toY * distance) * size,
							topSize + ((ite + chessBoardModel.chess.toX * distance) * size),
							paint);
		 }
		 // Paint the selected chess
		 if (chessBoardModel.selPosition[0] != -1
		 && chessBoardModel.selPosition[1] != -1) {
			 canvas.drawBitmap(sel, (ite + chessBoardModel.selPosition[1] * distance) * size, topSize + ((ite + chessBoardModel.selPosition[0]
					 * distance) * size), paint);
		 }
		 // Runs last so the moving piece is drawn over everything; on the frame where its time is
		 // up it also commits the move.
		 movingAnimation.doAnimation(canvas);
	 }

	/**
	 * Top-left screen pixel of the piece at row i, column j: the column gives x and the row gives
	 * y. With half 27, distance 57, size 1 and topSize 100, square (0,1) maps to (84,127); the
	 * image centre then sits near chessSize + j*distance, the point getPos treats as the
	 * intersection.
	 */
	private Point getChessPosition(int i,int j){
		Point point = new Point();
		float x = (ONE_HALF_SIE_OF_PIECE + j * distance) * size;
		float y = topSize + ((ONE_HALF_SIE_OF_PIECE + i * distance) * size);
		point.x = (int)x;
		point.y = (int)y;
		return point;
	}
	
	
	/**
	 * Codes 1-7 map in order to blackGroup and 8-14 to redGroup; 0 and any other value give null,
	 * and onDraw then draws nothing there.
	 */
	private Bitmap getChessMan(int i, int j) {
		if (chessBoardModel.chesspoint[i][j] == 1) {
			return blackGroup[0];
		} else if (chessBoardModel.chesspoint[i][j] == 2) {
			return blackGroup[1];
		} else if (chessBoardModel.chesspoint[i][j] == 3) {
			return blackGroup[2];
		} else if (chessBoardModel.chesspoint[i][j] == 4) {
			return blackGroup[3];
		} else if (chessBoardModel.chesspoint[i][j] == 5) {
			return blackGroup[4];
		} else if (chessBoardModel.chesspoint[i][j] == 6) {
			return blackGroup[5];
		} else if (chessBoardModel.chesspoint[i][j] == 7) {
			return blackGroup[6];
		} else if (chessBoardModel.chesspoint[i][j] == 8) {
			return redGroup[0];
		} else if (chessBoardModel.chesspoint[i][j] == 9) {
			return redGroup[1];
		} else if (chessBoardModel.chesspoint[i][j] == 10) {
			return redGroup[2];
		} else if (chessBoardModel.chesspoint[i][j] == 11) {
			return redGroup[3];
		} else if (chessBoardModel.chesspoint[i][j] == 12) {
			return redGroup[4];
		} else if (chessBoardModel.chesspoint[i][j] == 13) {
			return redGroup[5];
		} else if (chessBoardModel.chesspoint[i][j] == 14) {
			return redGroup[6];
		}
		return null;
	}
	
	/**
	 * 判断是否是黑棋
	 */
	private boolean isBlackChessMan(int i, int j) {
		// Callers pass only occupied squares, since 0 would also satisfy this test.
		return chessBoardModel.chesspoint[i][j] <= 7;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The drawing thread completes moves into the model under the holder's lock, so a touch
		// takes the same lock.
		synchronized (getHolder()) {
			// While the game is finished, any event shows the toast and nothing else is handled.
			if (chessBoardModel.isFinished) {
				Toast.makeText(getContext(), R.string.game_finished, Toast.LENGTH_SHORT).show();
			} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (isInChessBoard(event)) {
					// The old highlight is cleared before the tap is resolved, so a tap that
					// selects nothing leaves no highlight, while focus and the start square in the
					// model stay as they were.
					chessBoardModel.selPosition[0] = -1;
					chessBoardModel.selPosition[1] = -1;

					int[] pos = getPos(event);
					Log.i("hi world", "" + pos[0] + "  and " + pos[1]);
					int i = pos[0];
					int j = pos[1];
					// getPos gives -1 when the tap is off the grid or between intersections.
					if (i != -1 && j != -1) {
							processInPlayingMode(pos, i, j);
					}
				} else {
					onOutsideOfBoardClicked();
				}
			}
		}

		return super.onTouchEvent(event);
	}

		/**
		 * Only flips its toggle and forwards message 6.
		 */
		protected void onDrawButtonClicked() {
			Log.i("ohhhh my button", "isRedSide: ");
			isPress[2] = !isPress[2];
			myHandler.sendEmptyMessage(6);
		}

		private void onPlaybackButtonClicked() {
			Log.i("ohhhh my button", "isRedSide: ");
			if (isPress[1]) {
				isPress[1] = false;
			} else {
				isPress[1] = true;
			}
			// Undo needs both flags; a completed move sets them and playBack clears them, so only
			// one move can be taken back.
			if (chessBoardModel.buttonPlaybackEnable) {
				if (chessBoardModel.canPlayBack) {
          Log.i("why come in", "seclectqizi: " + chessBoardModel.selectqizi);
					playBack();
				} else {
					myHandler.sendEmptyMessage(5);
				}
			} else {
				myHandler.sendEmptyMessage(5);
			}
		}

		private void onNewBoardButtonClicked() {
			Log.i("ohhhh my button", "isRedSide: ");
			if (isPress[0]) {
				isPress[0] = false;
			} else {
				isPress[0] = true;
			}
      myHandler.sendEmptyMessage(3);
		}

		/**
		 * Button hit areas share a row whose top is height*110/854 plus the scaled board height;
		 * new game, playback and draw take the first, second and third button widths, with left
		 * offsets of 10, 20 and 30 pixels.
		 */
		private boolean isDrawButtonPressed(MotionEvent event) {
			return event.getX() >= (buttonGroup[0].getWidth() * 2 * size + 30) && event.getX() <= buttonGroup[0].getWidth() * 3 * size + 30
					&& event.getY() >= height*110/854 + boardHeight * size && event.getY() <= height*110/854 + (boardHeight * size + buttonGroup[0].getHeight() * size);
		}

		private boolean isPlayBackButtonPressed(MotionEvent event) {
			return event.getX() >= (buttonGroup[0].getWidth() * size + 20) && event.getX() <= (buttonGroup[0].getWidth() * 2 * size + 20)
					&& event.getY() >= (height*110/854 + boardHeight * size) && event.getY() <= height*110/854 + (boardHeight * size + buttonGroup[0].getHeight() * size);
		}

		private boolean isNewBoardButtonPressed(MotionEvent event) {
			return event.getX() >= 10 && event.getX() <= (buttonGroup[0].getWidth() * size + 10) && event.getY() >= (height*110/854 + boardHeight * size)
					&& event.getY() <= height*110/854 + (boardHeight * size + buttonGroup[0].getHeight() * size);
		}
		private boolean isInChessBoard(MotionEvent event) {
			// Vertical test only; getPos applies the horizontal bounds.
			return event.getY() >= topSize && event.getY() < (boardHeight * size + topSize);
		}
	
	//悔棋
	public void playBack() {
		// Undoes the move stored in chess: the mover goes back to its origin, the captured code (0
		// if none) goes back to the target, and the turn flips back.
		if (!chessBoardModel.canPlayBack) {
			myHandler.sendEmptyMessage(5);
			return;
		} else {
			Log.i("what happen","isRedSide: "+chessBoardModel.canPlayBack);
			chessBoardModel.chesspoint[chessBoardModel.chess.getFromX()][chessBoardModel.chess.getFromY()] = chessBoardModel.chess.getChessID();
			chessBoardModel.chesspoint[chessBoardModel.chess.getToX()][chessBoardModel.chess.getToY()] = chessBoardModel.chess.getChessID2();
			if(chessBoardModel.isRedSide){
				chessBoardModel.isRedSide= false;
			}else{
				chessBoardModel.isRedSide = true;
			}
		}
		chessBoardModel.buttonPlaybackEnable = false;
		chessBoardModel.canPlayBack = false;
	}
	
	/**
	 * Maps a touch to [row, col] in unscaled board units. The first intersection lies chessSize
	 * from the board's edge and the others every distance after it, with a tolerance ite (15 for a
	 * 55-pixel piece) around each.
	 */
	public int[] getPos(MotionEvent position) {

		int[] ChessPos = new int[2];
		double px = position.getX()/size;
		double py = (position.getY() - topSize)/size;
		
		int ite =  ORIGNAL_SIZE_OF_PIECE * 15 / 55;
		double dx = px - chessSize;
		// Java's % keeps the sign of dx, so a tap just left of the first column leaves a negative
		// remainder that later rounds to column 0.
		int col = (int) (dx % distance);
		double dy = py - chessSize;
		int row = (int) (dy % distance);

		
		// Taps more than ite outside the 9 columns (8 gaps) or the 10 rows (9 gaps) give [-1,-1].
		if (px < chessSize - ite || px > chessSize + 8 * distance + ite
				|| py < chessSize-ite
				|| py > chessSize+ 9 * distance + ite) {
			ChessPos[0] = -1;
			ChessPos[1] = -1;
			return ChessPos;
		} else {
			// A remainder more than ite away from both neighbouring lines on either axis means the
			// tap falls between intersections, which also gives [-1,-1].
			int rowIndex = -1;
			int colIndex;
			// 只有落在交叉点附近才算有效位置
			if ((col > ite && col < distance - ite) || (row > ite && row < distance - ite)) {
				colIndex = -1;
			} else {
				// A remainder above ite here is within ite of the next line, so adding ite makes
				// the division round up. With distance 57 and ite 15: dx 107 leaves 50, becomes
				// 122, column 2; dx 67 leaves 10, column 1; dx -10 truncates to column 0.
				if (col > ite) {
					dx = dx + ite;
				}
				colIndex = (int) (dx / distance);
				if (row > ite) {
					dy = dy + ite;
				}
				rowIndex = (int) (dy / distance);
			}
			ChessPos[0] = rowIndex;
			ChessPos[1] = colIndex;
		}
		return ChessPos;
	}
	
	/**
	 * Square indices are row*9 + col, so 40 is row 4, column 4.
	 */
	public void movePiece(int src, int dst) {
				movePiece(src/9,src%9,dst/9,dst%9);
	}

	/**
	 * The model is left unchanged until the 1000 ms animation ends; the listener then runs on the
	 * drawing thread from onDraw, holding the holder's lock.
	 */
	public void movePiece(final int startI, final int startJ, final int endI, final int endJ) {
		movingAnimation.startAnimationPosition(startI, startJ, endI, endJ, 1000, new MovingAnimationListener() {
			@Override
			public void onAnimationCompleted() {
				chessBoardModel.startI = startI;
				chessBoardModel.startJ = startJ;
				chessBoardModel.endI = endI;
				chessBoardModel.endJ = endJ;
				// The target's old code is kept as the captured piece, for undo and for the
				// end-of-game check.
				chessBoardModel.eatenChess = chessBoardModel.chesspoint[chessBoardModel.endI][chessBoardModel.endJ];
				chessBoardModel.chesspoint[chessBoardModel.endI][chessBoardModel.endJ] = chessBoardModel.chesspoint[chessBoardModel.startI][chessBoardModel.startJ];
				chessBoardModel.chesspoint[chessBoardModel.startI][chessBoardModel.startJ] = 0;
				chessBoardModel.buttonPlaybackEnable = true;
				chessBoardModel.canPlayBack = true;
				// Records the mover's code, the captured code and both squares; playBack restores
				// from this.
				chessBoardModel.chess = new ChessModel(
						chessBoardModel.chesspoint[chessBoardModel.endI][chessBoardModel.endJ],
						chessBoardModel.eatenChess, chessBoardModel.startI,
						chessBoardModel.startJ, chessBoardModel.endI, chessBoardModel.endJ);
				chessBoardModel.startI = -1;
				chessBoardModel.startJ = -1;
				chessBoardModel.endI = -1;
				chessBoardModel.endJ = -1;
				chessBoardModel.focus = false;
				// The turn flips before the win check, so the log prints the side now to move.
				chessBoardModel.isRedSide = !chessBoardModel.isRedSide;
				// Capturing code 1 ends the game as a red win and code 8 as a black win; either
				// way endTime is stamped and the Handler is told.
				if (chessBoardModel.eatenChess == 1) {
					Log.i("iswin", "isRedSide: " + chessBoardModel.isRedSide);
					chessBoardModel.isFinished = true;
					chessBoardModel.winnerId = "player_id_2_red";
					endTime = System.currentTimeMillis();
					myHandler.sendEmptyMessage(ChessBoardMessageConstants.RED_WON);
				} else if (chessBoardModel.eatenChess == 8) {
					Log.i("iswin", "isRedSide: " + chessBoardModel.isRedSide);
					chessBoardModel.isFinished = true;
					chessBoardModel.winnerId = "player_id_1_black";
					endTime = System.currentTimeMillis();
					myHandler.sendEmptyMessage(ChessBoardMessageConstants.BLACK_WON);
				}
				// !isRedSide is true when red made this move, since the turn has already flipped.
				onMovedPiece(startI, startJ, endI, endJ, !chessBoardModel.isRedSide);
			}
		});
	}

	/**
	 * One shared animation; starting another replaces the current squares and listener before it
	 * completes.
	 */
	MovingAnimation movingAnimation = new MovingAnimation();

	/**
	 * When set, either side's pieces can be picked at any time and canMove uses canMoveToStand
	 * instead of the normal rule.
	 */
	protected boolean isInFreeMovingMode;

	interface MovingAnimationListener {
		void onAnimationCompleted();
	}

	/**
	 * Moves one piece image in a straight line between the pixel positions of two squares;
	 * startPoint and endPoint hold the row in x and the column in y.
	 */
	class MovingAnimation {
		private Point startPoint = new Point(-1, -1);
		private Point endPoint = new Point(-1, -1);
		private long animationTime = 0; 
		private Bitmap animationImage;

		private Point startPixel , endPixel;
		private double speed, totalDistance;
		private long startTime;
		private MovingAnimationListener animationListener;
		private Boolean shouldAnimation = false;

		void startAnimationPosition(int start_i, int start_j, int end_i, int end_j, long timePeriod, MovingAnimationListener animationListener) {
			animationTime = timePeriod;
			this.animationListener = animationListener;

			startPoint.x = start_i;
			startPoint.y = start_j;
			endPoint.x = end_i;
			endPoint.y = end_j;
			// The image is taken now, while the start square still holds the mover.
			animationImage = getChessMan(start_i, start_j);
		        startPixel = getChessPosition(start_i, start_j);
		        endPixel = getChessPosition(end_i,end_j);
		        totalDistance = Math.sqrt((endPixel.x-startPixel.x)*(endPixel.x-startPixel.x)+(endPixel.y-startPixel.y)*(endPixel.y-startPixel.y));
			// Pixels per millisecond, so the piece reaches the end exactly at timePeriod.
			speed = totalDistance/timePeriod;
			startTime = System.currentTimeMillis();

			shouldAnimation = true;
		}
		
		public boolean isAnimating(int i, int j) {
			// True for the start square during a move, which tells onDraw to skip the static piece
			// there.
			return shouldAnimation && startPoint.equals(i, j);
		}

		private void stopAnimation() {
			shouldAnimation = false;
			startPoint.x = -1;
			startPoint.y = -1;
			endPoint.x = -1;
			endPoint.y = -1;
		}

		public void doAnimation(Canvas canvas) {
			long currentTime = System.currentTimeMillis();
			// Once elapsed time passes animationTime the piece is drawn at the end, the state is
			// cleared and only then the listener runs, so the start square is no longer hidden
			// when the model changes. With 300 ms between frames, a 1000 ms move is drawn at about
			// 0, 300, 600 and 900 ms and committed on the next frame.
			if (shouldAnimation && currentTime - startTime > animationTime) {
				double distance = speed * (currentTime - startTime);
				int x, y;
				if (distance > totalDistance) {
					x = endPixel.x;
					y = endPixel.y;
				} else {
					x = (int) (startPixel.x + (endPixel.x - startPixel.x) * distance / totalDistance);
					y = (int) (startPixel.y + (endPixel.y - startPixel .y) * distance / totalDistance);
				}
				canvas.drawBitmap(animationImage, x, y, paint);
				stopAnimation();
				animationListener.onAnimationCompleted();
			} else if (shouldAnimation && animationImage != null) {
				long animating = currentTime - startTime;
				double distance = speed * animating;
				int x = (int) (startPixel.x + (endPixel.x - startPixel.x) * distance / totalDistance);
				int y = (int) (startPixel.y + (endPixel.y - startPixel.y) * distance / totalDistance);
				canvas.drawBitmap(animationImage, x, y, paint);
			}
		}
	}

	public ChessBoardModel getCurrentChessBoardModel() {
		return chessBoardModel;
	}

	/**
	 * Each new surface gets a new drawing thread; an earlier one is only told to stop, not joined.
	 */
	public void surfaceCreated(SurfaceHolder holder) {
		Log.d(TAG, "surfaceCreated");
		if (thread != null) {
			thread.setFlag(false);
		}
		thread = new DrawingThread(getHolder(), this);
		thread.setFlag(true);
		thread.start();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.d(TAG, "surfaceDestroyed");
		// Blocks until the loop sees the cleared flag, which can take up to one sleep of span ms;
		// interrupts are swallowed and the join retried.
		thread.setFlag(false);
		boolean retry = true;
		while (retry) {
			try {
				thread.join();
				retry = false;
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * Swaps in another model; the drawing thread shows it on its next frame.
	 */
	public void resetBoard(ChessBoardModel currentChessBoardModel) {
		this.chessBoardModel = currentChessBoardModel;
		invalidate();
	}

	public String getMatchTitle() {
		return null;
	}

	/**
	 * Hook called after each completed move; empty here.
	 */
	protected void onMovedPiece(int startI, int startJ, int endI, int endJ, boolean isRedSideExchange) {
	}

	protected void onOutsideOfBoardClicked() {
	}

	/**
	 * First tap (focus false) selects a piece of the side to move, black 1-7 when isRedSide is
	 * false and red 8-14 when it is true, or any piece in free-moving mode, and stores it as the
	 * start square.
	 */
	private void processInPlayingMode(int[] pos, int i, int j) {
		if (!chessBoardModel.focus) {
			Log.i("shelvin", "chesspoint: " + chessBoardModel.chesspoint[i][j]+"  redside: "+chessBoardModel.isRedSide);
			if ((chessBoardModel.chesspoint[i][j] > 0 && chessBoardModel.chesspoint[i][j] < 8
					   && (!chessBoardModel.isRedSide || isInFreeMovingMode)) || (chessBoardModel.chesspoint[i][j] > 7 && chessBoardModel.chesspoint[i][j] < 15
							   && (chessBoardModel.isRedSide || isInFreeMovingMode))) {

        Log.i("come on1","isRedSide: "+chessBoardModel.isRedSide);
				chessBoardModel.selPosition = pos;
				chessBoardModel.selectqizi = chessBoardModel.chesspoint[i][j];
				chessBoardModel.focus = true;
				chessBoardModel.startI = i;
				chessBoardModel.startJ = j;
			}
		} else {//focus状态--第二次点击才可以
			// Second tap with red to move, or in free mode: a black or empty target is tried as a
			// move. If canMove rejects it the selection stays, except that in free mode an
			// occupied target becomes the new start.
			if (((chessBoardModel.chesspoint[i][j] > 0 && chessBoardModel.chesspoint[i][j] < 8) || chessBoardModel.chesspoint[i][j] == 0)
					&& (chessBoardModel.isRedSide || isInFreeMovingMode)) {
				if (chessBoardModel.chesspoint[i][j] != 0) {
					chessBoardModel.selPosition = pos;
				}
        Log.i("come on2","isRedSide: "+chessBoardModel.isRedSide);
				chessBoardModel.endI = i;
				chessBoardModel.endJ = j;

				if (canMove(
						chessBoardModel.chesspoint,
						chessBoardModel.startI, chessBoardModel.startJ,
						chessBoardModel.endI, chessBoardModel.endJ)) {

					movePiece(chessBoardModel.startI, chessBoardModel.startJ, chessBoardModel.endI,	chessBoardModel.endJ);
				} else {
					if (chessBoardModel.chesspoint[i][j] != 0 && isInFreeMovingMode) {
						chessBoardModel.startI = i;
						chessBoardModel.startJ = j;
					}
          }
				}else if (((chessBoardModel.chesspoint[i][j] > 7 && chessBoardModel.chesspoint[i][j] < 15)
					  || chessBoardModel.chesspoint[i][j] == 0) && (!chessBoardModel.isRedSide || isInFreeMovingMode)) {

				  // Mirror of the branch above for black to move: red or empty targets are tried
				  // as moves.
				  if (chessBoardModel.chesspoint[i][j] != 0) {
					  chessBoardModel.selPosition = pos;
				    }
        Log.i("come on3","isRedSide: "+chessBoardModel.isRedSide);
				chessBoardModel.endI = i;
				chessBoardModel.endJ = j;

				if (canMove(
						chessBoardModel.chesspoint,
						chessBoardModel.startI, chessBoardModel.startJ,
						chessBoardModel.endI, chessBoardModel.endJ)) {

					movePiece(chessBoardModel.startI, chessBoardModel.startJ, chessBoardModel.endI,	chessBoardModel.endJ);
				} else {
					if (chessBoardModel.chesspoint[i][j] != 0 && isInFreeMovingMode) {
						chessBoardModel.startI = i;
						chessBoardModel.startJ = j;
					}
				}
			} else if (chessBoardModel.chesspoint[i][j] > 0 && chessBoardModel.chesspoint[i][j] < 8
				  && (!chessBoardModel.isRedSide || isInFreeMovingMode)) {

				//重新选择己方棋子
				chessBoardModel.selPosition = pos;
        Log.i("come on4","isRedSide: "+chessBoardModel.isRedSide);
				chessBoardModel.selectqizi = chessBoardModel.chesspoint[i][j];
				chessBoardModel.focus = true;
				chessBoardModel.startI = i;
				chessBoardModel.startJ = j;

			} else if (chessBoardModel.chesspoint[i][j] > 7 && chessBoardModel.chesspoint[i][j] < 15
					  && (chessBoardModel.isRedSide || isInFreeMovingMode)) {

				// Tapping another red piece while red is to move reselects it. In free mode the
				// two move branches above already take every occupied target, so both reselect
				// branches apply only in normal play.
				chessBoardModel.selPosition = pos;
        Log.i("come on5","isRedSide: "+chessBoardModel.isRedSide);
				chessBoardModel.selectqizi = chessBoardModel.chesspoint[i][j];
				chessBoardModel.focus = true;
				chessBoardModel.startI = i;
				chessBoardModel.startJ = j;
			}
		}
	}

	/**
	 * Legality check for every second tap; subclasses can override it.
	 */
	protected boolean canMove(int[][] chesspoint, int startI, int startJ,
							  int endI, int endJ) {
		if (isInFreeMovingMode) {
			return chessrule.canMoveToStand(chesspoint, startI, startJ, endI, endJ);
		} else {
			return chessrule.canMove(chesspoint, startI, startJ, endI, endJ);
		}
	}
}
