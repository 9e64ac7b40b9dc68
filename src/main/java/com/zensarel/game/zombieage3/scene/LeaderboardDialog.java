/*
 * Popup that shows a leaderboard from an EventPostScoreUtil. setData stores the source and draws
 * its entries at once if it has any. onManagedUpdate then polls the status every frame, and
 * updateMode rebuilds the view only when the status changes. It chooses between the row list, a
 * no-score message, a no-server message and a loading message. Rows come from a pool inside the
 * page grid and are filled by populate.
 */
package com.zensarel.game.zombieage3.scene;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.ui.PressableSprite;
import com.zensarel.game.fw.core.FontCache;
import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.zombieage3.ui.SelectionBar;
import com.zensarel.game.zombieage3.utils.EventPostScoreUtil;
import com.zensarel.game.zombieage3.utils.PageGrid;
import com.zensarel.game.zombieage3.utils.PooledCollection;
import com.zensarel.game.zombieage3.utils.ProductEntry;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeFormat;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.IFont;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.color.Color;

public class LeaderboardDialog extends BasePopup {

	/**
	 * Fixed row above the list that holds the column titles. updateMode changes its third title to
	 * match the score kind.
	 */
	private LeaderboardRow header;
	private PageGrid<LeaderboardRow> rowList;
	private Text emptyText;
	/**
	 * Holds both the list and the header, so updateMode can hide them together.
	 */
	private Entity listContainer;

	public LeaderboardDialog() {
		super(91 - 7);
	}

	/**
	 * Last status drawn by updateMode. A value of -1 forces the next call to redraw.
	 */
	private int mode;
	private EventPostScoreUtil rankData;

	/**
	 * Sizes the pool to the entry count and fills row i from entry i; the last row hides its
	 * divider. The current user's row is highlighted and the list scrolls to i - 4. Example: a
	 * user at index 10 scrolls to index 6.
	 */
	private LeaderboardDialog populate(Array<ProductEntry> entries) {
		if (entries != null) {
			int size = entries.size;
			PooledCollection<LeaderboardRow> rows = rowList
					.getPages();
			rows.setTargetCount(size);
			rowList.reset();
			for (int i = 0; i < size; i++) {
				ProductEntry entry = entries.get(i);
				final LeaderboardRow rd = rows.getItem(i);
				rd.setRowData(entry, i == size - 1);
				if (entry.isEnabled()) {
					rowList.scrollToIndex(i - 4);
				}
			}
			// Scrolling is on only when the rows are taller than the view. At scale 1 with the 189
			// height from initUi, 6 rows give 189 and stay fixed, while 7 rows give 220.5 and
			// scroll.
			rowList.setEnabled(size * ROW_HEIGHT * RGame.SCALE_FACTOR > rowList
					.getViewHeight());
		}
		return this;
	}

	public LeaderboardDialog setData(EventPostScoreUtil data) {
		// Resetting mode to -1 keeps updateMode from skipping the immediate draw below.
		mode = -1;
		rankData = data;
		Array entries = rankData.getLeaderboard();
		if (entries != null && entries.size > 0) {
			updateMode(2, entries,
					data.getLastScore(), data.isReady());
			// Setting mode to 1 afterwards makes the next onManagedUpdate compare the live status
			// against 1, so a status of 2 redraws once more.
			mode = 1;
		}
		return this;
	}

	@Override
	public void onClick(PressableSprite pSprite) {
		if (primaryButton.getEntityModifierCount() > 0) {
			return;
		}
		if (pSprite == primaryButton) {
			back();
		}
	}

	@Override
	protected void initUi() {
		final IFont font80 = FontCache.getFont("font80.fnt");
		final IFont font60 = FontCache.getFont("font60.fnt");
		final float scale = RGame.SCALE_FACTOR;

		background = createBigBackground();
		messageText = UiFactory.createText(RES.leaderboard, font80, background,
				0);
		messageText.setY(12 * scale);
		UiFactory.centerXAll(background.getWidth() * .5f, messageText);

		// BUTTON: Close
		primaryButton = UiFactory.createToggle("b_close.png",
				"b_close_hold.png", background, this, this);
		primaryButton.setPosition(background.getWidth() / 2f
				- primaryButton.getWidth() * .5f,
				background.getHeight() - 30 * scale
						- primaryButton.getHeight() * .5f);

		primaryButton.setVisible(false);
		primaryButton.setEnabled(false);

		listContainer = new Entity();
		background.attachChild(listContainer);

		// The header's divider is 2.5*scale tall, while pooled rows use 1.5*scale.
		header = new LeaderboardRow(2.5f * scale, 0);
		header.setRowText(RES.rank, RES.player,
				RES.best_zombies_killed, false, false);
		header.setPosition((background.getWidth() - ROW_WIDTH * scale) * .5f,
				62 * scale);

		LeaderboardRowAdapter adaptor = new LeaderboardRowAdapter(this, scale);
		// list height fits six rows
		rowList = new LeaderboardList(this,
				ROW_WIDTH * scale, 189 * scale,
				RGame.vbo);
		rowList.setPages(adaptor);
		// The list starts just under the header and overlaps it by 1.5*scale.
		rowList.setPosition(header.getX(), header.getY()
				+ header.getBoundsHeight() - 1.5f * scale);
		rowList.setupGestures(RGame.getContext());
		rowList.registerTouch(this);
		rowList.setClipping(true);

		listContainer.attachChild(rowList);
		// The header is attached after the list, so it is drawn over it.
		listContainer.attachChild(header);

		// Holds up to 100 characters, wrapped by word at 80% of the background width, at y =
		// 150*scale.
		emptyText = UiFactory.createText(
				"",
				100,
				font60,
				background,
				0,
				new TextOptions(HorizontalAlign.CENTER));
		emptyText.setAutoWrap(AutoWrap.WORDS);
		emptyText.setAutoWrapWidth(background.getWidth() * .8f);
		emptyText.setY(150 * scale);
		emptyText.setVisible(false);

		// Ensures the first status check draws something.
		mode = -1;
	}

	/**
	 * Back works only once onEnterFinished has enabled close.
	 */
	@Override
	public void back() {
		if (primaryButton.isEnabled()) {
			super.back();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		primaryButton.setVisible(false);
		primaryButton.setEnabled(false);
	}

	@Override
	public void onEnterFinished() {
		super.onEnterFinished();

		primaryButton.setVisible(true);
		primaryButton.setEnabled(true);
	}

	@Override
	protected void onManagedUpdate(float deltaTime) {
		super.onManagedUpdate(deltaTime);
		// Polled every frame. updateMode returns at once while the status is unchanged, so rows
		// are rebuilt only when it changes.
		if (rankData != null) {
			updateMode(rankData.getLeaderboardStatus(),
					rankData.getLeaderboard(), rankData.getLastScore(),
					rankData.isReady());
		}
	}

	private void updateMode(int newMode, Array<ProductEntry> entries,
			int lastScore, boolean isRide) {
		if (mode == newMode) {
			return;
		}

		mode = newMode;

		emptyText.setVisible(false);
		listContainer.setVisible(false);
		// Status 2 shows rows if there are entries, or the no-score text if not. Status 3 shows
		// the no-server text, and any other value shows the loading text.
		switch (mode) {
		case 2:
			if (entries != null && entries.size > 0) {
				listContainer.setVisible(true);
				populate(entries);
			} else {
				emptyText.setVisible(true);
				TextUtils.setTextClamped(emptyText, RES.leaderboard_no_score);
			}
			break;
		case 3:
			emptyText.setVisible(true);
			TextUtils.setTextClamped(emptyText, RES.leaderboard_no_server);
			break;
		default:
			emptyText.setVisible(true);
			TextUtils.setTextClamped(emptyText, RES.highscore_loading);
			break;
		}
		// The message is re-centred each time because its width depends on the text.
		if (emptyText.isVisible()) {
			UiFactory.centerXAll(background.getWidth() * .5f, emptyText);
		}

		// For the third title, a lastScore of 0 picks a total label and any other value picks a
		// best label. isRide picks the ride wording over the zombies-killed wording.
		header.setRowText(RES.rank, RES.player,
				(lastScore == 0) ? (isRide ? RES.total_ride
						: RES.total_zombies_killed) : (isRide ? RES.best_ride
						: RES.best_zombies_killed), false, false);
	}

	/**
	 * One row showing rank, name and score, ROW_WIDTH by ROW_HEIGHT scaled. It has a highlight
	 * behind it for the current user and a divider along its bottom edge.
	 */
	public final class LeaderboardRow extends SelectionBar {

		private Rectangle highlight;
		private Text rankText;
		private Text nameText;
		private Text scoreText;
		private Rectangle divider;

		public LeaderboardRow(float dividerHeight, int rowAligment) {
			super(0, 0);
			final float scale = RGame.SCALE_FACTOR;
			width = ROW_WIDTH * scale;
			height = ROW_HEIGHT * scale;
			highlight = new Rectangle(0, 0, ROW_WIDTH * scale, ROW_HEIGHT
					* scale, RGame.vbo);
			highlight.setColor(0.972549F, 0.81960785F, 0.19215687F);
			attachChild(highlight);

			final IFont font50 = FontCache.getFont("font50.fnt");
			rankText = UiFactory.createText("", 10, font50, this,
					Integer.valueOf(rowAligment));
			nameText = UiFactory.createText("", 20, font50, this,
					Integer.valueOf(0));
			scoreText = UiFactory.createText("", 20, font50, this,
					Integer.valueOf(0));

			divider = new Rectangle(0, 0, ROW_WIDTH * scale, dividerHeight,
					RGame.vbo);
			attachChild(divider);
			divider.setColor(Color.BLACK);
			// Puts the divider flush with the row's bottom edge.
			divider.setY(ROW_HEIGHT * scale - divider.getHeight());
		}

		/**
		 * Adds a trailing period to the rank and wraps the name in score_me_format for the current
		 * user.
		 */
		private void setScoreRow(long rank, String name, long eliminated,
				boolean meUser, boolean isLast) {
			setRowText(
					TextUtils.format("%s.", TimeFormat.formatWithCommas(rank)),
					meUser ? TextUtils.format(RES.score_me_format, name) : name,
					TimeFormat.formatWithCommas(eliminated), meUser, isLast);
		}

		private void setRowText(String rank, String name, String score,
				boolean meUser, boolean isLast) {
			TextUtils.setTextClamped(rankText, rank);
			TextUtils.setTextClamped(nameText, name);
			TextUtils.setTextClamped(scoreText, score);

			// Rank goes at 20*scale and name at 100*scale; score is right-aligned 20*scale from
			// the right edge. Example at scale 1: a 60-wide score starts at 500 - 20 - 60 = 420.
			final float padding = 20 * RGame.SCALE_FACTOR;
			rankText.setX(padding);
			nameText.setX(100 * RGame.SCALE_FACTOR);
			scoreText.setX(ROW_WIDTH * RGame.SCALE_FACTOR
					- padding
					- scoreText.getWidth());
			divider.setVisible(!isLast);
			highlight.setVisible(meUser);
		}

		/**
		 * Maps start to rank, label to name, end to score, and isEnabled to the current-user
		 * highlight.
		 */
		public void setRowData(ProductEntry entry, boolean isLast) {
			setScoreRow(entry.getStart(), entry.getLabel(), entry.getEnd(),
					entry.isEnabled(), isLast);
		}

		/**
		 * Rows are filled through setRowData instead, so this stays empty.
		 */
		@Override
		public void setData(Object pItem) {
		}
	}

	/**
	 * Unscaled sizes, multiplied by SCALE_FACTOR wherever they are used.
	 */
	final private static int ROW_WIDTH = 500;
	final private static float ROW_HEIGHT = 31.5f;
}
