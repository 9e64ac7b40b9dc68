/*
 * Lays out stat rows under one root entity, each a progress bar with a title on its left and a
 * counting value plus a signed difference label on its right. Subclasses add rows in initRows,
 * which the constructor calls, and later address them by index in the order they were added. An
 * optional countdown timer drives the icon's remaining-time text through update, which reports
 * when the timer finishes.
 */
package com.zensarel.game.zombieage3.hud;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.ui.ProgressBar;
import com.zensarel.game.fw.core.EntityUtils;
import com.zensarel.game.fw.core.FontCache;
import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.zombieage3.ui.card.CardView;
import com.zensarel.game.zombieage3.utils.CountdownTimer;
import com.zensarel.game.zombieage3.utils.CountingText;
import com.zensarel.game.zombieage3.utils.TimeFormat;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.IFont;

public abstract class UpgradePanel
{
	private Array<ProgressBar> rows 			= new Array<ProgressBar>();
	private Array<Text> counters 				= new Array<Text>();
	private Array<Text> maxLabels 				= new Array<Text>();
	private IEntity root						= new Entity();
	private float rowHeight;
	protected CountdownTimer timer;
	protected boolean enabled = true;
	protected CardView icon 					= new CardView(TextureCache.getRegion("char_frame2.png"));
	/**
	 * Field initializers have already created the lists and the icon when initRows runs. initRows
	 * must add at least one row, because rowHeight is read from row 0, and it may replace the icon
	 * mode set here.
	 */
	public UpgradePanel() 
	{
		icon.setMode(1);
		initRows();
		rowHeight = rows.get(0).getBackgroundHeight();
	}
	
	private Text getCounter(int rowId) 
	{
		return counters.get(rowId);
	}

	private void showValue(Text counter, int value) 
	{
		if (value == 0)
		{
			counter.setVisible(false);
		}
		else
		{
			counter.setVisible(true);
			TextUtils.setTextClamped(counter, TimeFormat.formatWithCommas(value));		
		}
	}
	
	private Text getMaxLabel(int rowId) 
	{
		return maxLabels.get(rowId);
	}

	/**
	 * Zero hides the label. Otherwise the sign is written explicitly, so -5 shows as "-" followed
	 * by the formatted 5, and 5 as "+" followed by 5.
	 */
	private void showSignedValue(Text maxLabel, int value) 
	{
		if (value == 0)
		{
			maxLabel.setVisible(false);
		}
		else
		{
			maxLabel.setVisible(true);
			TextUtils.setFormattedText(maxLabel, "%s%s", value < 0 ? "-" : "+",TimeFormat.formatWithCommas(Math.abs(value)));	
		}
	}
	
	abstract void initRows();
	
	protected void updateRow(int row, float range, float max, int number, boolean animate, boolean accurate)
	{
		// The counter comes from the bar's listener, which addRow set. Animated updates hand the
		// counter the result of updateProgress and the target number; non-animated ones jump the
		// bar and the value straight there.
		CountingText txt = getRow(row).getListener();
		txt.setFormatMode(accurate ? 0 : 1);
		
		if (animate)
		{
			txt.animateTo(getRow(row).updateProgress(range, max, false), number);
		}
		else
		{
			getRow(row).setPositions(range, max);
			txt.setValue(number);
		}
	}
	
	protected void updateCounter(int row, int value)
	{
		showValue(getCounter(row), value);
	}

	protected void addRow(String title)
	{
		ProgressBar bar = ProgressBar.create("property_progress1.png", "property_progress_bar.png", "property_progress_bar1.png").addLabel("property_progress", 0, 0);
		// Rows sit 27 scaled units apart. rows.size is read before rows.add, so it equals the new
		// row's index; the third row lands at 54 times SCALE_FACTOR.
		bar.setPosition(0, rows.size * 27* RGame.SCALE_FACTOR);
		bar.setOrigin(0, 0);
		bar.setPositions(0, 0);
		root.attachChild(bar);
		
		// add labels
		IFont font50 = FontCache.getFont("font50.fnt");
		Text label = UiFactory.createText(title, font50, root, 0);
		label.setPosition(bar.getX() - 9* RGame.SCALE_FACTOR - label.getWidth(), bar.getY() + bar.getBackgroundHeight() / 2 - label.getHeight() / 2);
		
		CountingText counter = new CountingText(0, 0, font50, "", 6, RGame.vbo);	
		EntityUtils.tintEntity(counter, 0);
		root.attachChild(counter);
		
		Text maxLabel = UiFactory.createText("100", 6, font50, root, 0xFF0000);
		// The counter starts 9 scaled units past the bar background, centred on its height. The
		// max label follows 66 scaled units further along the same line.
		counter.setPosition(bar.getX() + 9* RGame.SCALE_FACTOR + bar.getBackgroundWidth(), bar.getY() + bar.getBackgroundHeight() / 2 - counter.getHeight() / 2);
		maxLabel.setPosition(counter.getX() + 66* RGame.SCALE_FACTOR, counter.getY());
		
		bar.setListener(counter);
		
		rows.add(bar);
		counters.add(counter);
		maxLabels.add(maxLabel);
	}
	
	public void setEnabled(boolean enabled) 
	{
		this.enabled = enabled;
	}

	public boolean update(float elapse)
	{
		boolean finished = false;
		
		if (timer != null)
		{
			long remains = timer.getRemaining();
			// Time left refreshes the countdown text. With none left, the timer is dropped only
			// once it reports finished, so true comes back on that single call and false
			// afterwards until a new timer is loaded.
			if (remains > 0)
			{
				icon.setRank(TimeFormat.formatDuration(remains));
			}
			else if (timer.isFinished())
			{
				icon.setActive(false);
				timer = null;
				finished = true;
			}
		}
		return finished;
	}
	
	public CardView getIcon()
	{
		return icon;
	}
	
	protected void updateMaxLabel(int row, int max) 
	{
		showSignedValue(getMaxLabel(row), max);
	}
	
	public IEntity getRoot()
	{
		return root;
	}
	
	public float getRowHeight()
	{
		return rowHeight;
	}
	
	protected ProgressBar getRow(int row)
	{
		return rows.get(row);
	}
	
	public boolean isUpgrading() 
	{
		return timer != null && timer.isActive() && timer.getRemaining() > 0 ? true : false;
	}
	
	public void resetRows() 
	{
		for (int i = 0; i < rows.size; i++) 
		{
			rows.get(i).setPositions(0, 0);
		}
	}
}
