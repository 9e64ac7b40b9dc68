/*
 * Shows one ComboPack in a BundleView with a header label, a close button and a More button.
 * initUi builds everything with both buttons hidden and disabled, and setData loads a pack, fixes
 * the layout and lays out the bundle. back() closes the popup only while the close button is
 * enabled. So until onEnterFinished, neither a direct back() call nor PromotionBankCallback can
 * close it. More closes the popup and then switches to CardPickScene.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.controller.focus.FocusManager;
import com.zensarel.game.controller.focus.GroupList;
import com.zensarel.game.controller.focus.ItemGroup;
import com.zensarel.game.controller.focus.Pointer;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.FontCache;
import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.fw.ui.PressableSprite;
import com.zensarel.game.zombieage3.gameplay.ComboPack;
import com.zensarel.game.zombieage3.hud.StackedTextLabel;
import com.zensarel.game.zombieage3.hud.ToggleSprite;
import com.zensarel.game.zombieage3.ui.card.BundleView;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.opengl.font.IFont;

/**
 * Popup offering a single bundle. onResume hides and disables the close button, and also More when
 * expanded. onEnterFinished shows and enables them again.
 */
public class PromotionBankPopup extends BasePopup {
	private BundleView bundleView;
	private ToggleSprite moreButton;
	/**
	 * Whether More is part of the layout; onResume and onEnterFinished change More only while this
	 * is true.
	 */
	private boolean expanded;
	private StackedTextLabel headerLabel;

	public PromotionBankPopup() {
		super(82, false, RGame.SCALE_FACTOR * 576, RES.promotion_bank_popup_header1, RES.promotion_bank_popup_header1.length());
	}
	
	@Override
	public FocusManager getFocusManager() {
		FocusManager fc = super.getFocusManager();
		
		GroupList dataList = fc.getGroup(0);
		// The bundle's buy button becomes its own focus group at index 0 of group 0.
		dataList.insertGroup(0, ItemGroup.create()
				.addItem(Pointer.create(bundleView.getBuyButton())));
		
		return fc;
	}

	public PromotionBankPopup setData(ComboPack pBank) {
		// Always expanded here, so More starts out visible but disabled until onEnterFinished enables
		// it.
		setExpanded(true);
		
		// messageText
        TextUtils.setTextClamped(messageText, RES.promotion_bank_popup_header1);
        UiFactory.centerXAll(background.getWidth() * 0.5f, messageText);
		
		// bundleView
		PromotionBankCallback pbc = new PromotionBankCallback(this);
		// The pack gets a new PromotionBankCallback, so the bundle view's callback closes this
		// popup.
		bundleView.setBundle(pBank, pbc);
		bundleView.setBadgeVisible(false);
		bundleView.moveSelection(false);
        // The object returned by syncItemStates() is placed at (55, 62) * SCALE_FACTOR, and the
        // price row at (470, 165) * SCALE_FACTOR.
        bundleView.syncItemStates()
        		  .setPosition(55 * RGame.SCALE_FACTOR, 62 * RGame.SCALE_FACTOR);
        bundleView.getPriceRow()
        		  .setPosition(470 * RGame.SCALE_FACTOR, 165 * RGame.SCALE_FACTOR);
        
        // headerLabel
        headerLabel.setLabel(TextUtils.format(RES.percentage_display1, pBank.getPriceLabel()));
		
		return this;
	}

	@Override
	public void onClick(PressableSprite button) {
		if (button == primaryButton) {
			back();
		} else if (button == moreButton) {
			back();
			final CardPickScene cardPickScene = SceneManager.findSceneByClass(CardPickScene.class);
			// Read after back(), so this is the id of whichever scene is current once the popup
			// has been asked to close.
			cardPickScene.setTransition(SceneManager.getCurrentScene2().getSceneId());
			SceneManager.switchScene(cardPickScene, false, null);
		} 
	}

	/**
	 * When expanded, More sits right of centre and Close left of it, 6 * SCALE_FACTOR either side
	 * of the middle. Collapsed hides More and centres Close. More's enabled flag is the inverse of
	 * pExpand.
	 */
	public void setExpanded(boolean pExpand) {
		moreButton.setVisible(pExpand);
		moreButton.setEnabled(!pExpand);
		expanded = pExpand;
		
		if (expanded) {
			moreButton.setPosition(background.getWidth() / 2f + 6 * RGame.SCALE_FACTOR, background.getHeight() - RGame.SCALE_FACTOR * 30 - moreButton.getHeight() * 0.5f);
			primaryButton.setPosition(background.getWidth() / 2f - 6 * RGame.SCALE_FACTOR - primaryButton.getWidth(), background.getHeight() - 30 * RGame.SCALE_FACTOR - primaryButton.getHeight() * 0.5f);
		} else {
			primaryButton.setPosition(background.getWidth() / 2f - primaryButton.getWidth() / 2f, background.getHeight() - 30 * RGame.SCALE_FACTOR - primaryButton.getHeight() * 0.5f);
		}
	}

	@Override
	protected void initUi() {
		IFont bigFont = FontCache.getFont("font70.fnt");
		IFont smallFont = FontCache.getFont("font40.fnt");

		// The bundle view takes the full background width and all but 60 * SCALE_FACTOR of its
		// height, which leaves room for the button row.
		bundleView = new BundleView(background.getWidth(), background.getHeight() - 60 * RGame.SCALE_FACTOR, false);
		bundleView.setPurchaseMode(1);
		background.attachChild(bundleView);
		bundleView.setCallback(new PromotionBankCallback(this));
		bundleView.onAttach(this);

		primaryButton = UiFactory.createToggle("b_close.png", "b_close_hold.png", background, this, this);
		moreButton = setSecondaryButton(UiFactory.createToggle("b_more.png", "b_more_hold.png", background, this, this));

		moreButton.setPosition(background.getWidth() / 2f + 6 * RGame.SCALE_FACTOR, background.getHeight() - RGame.SCALE_FACTOR * 30 - moreButton.getHeight() * 0.5f);
		primaryButton.setPosition(background.getWidth() / 2f - 6 * RGame.SCALE_FACTOR - primaryButton.getWidth(), background.getHeight() - 30 * RGame.SCALE_FACTOR - primaryButton.getHeight() * 0.5f);

		// Starting hidden and disabled makes back() a no-op until onEnterFinished enables Close.
		primaryButton.setVisible(false);
		primaryButton.setEnabled(false);

		moreButton.setVisible(false);
		moreButton.setEnabled(false);

		// Set directly to match the expanded layout positioned above, without calling setExpanded.
		expanded = true;
		
		// The header label uses the red_label_1 art with a large and a small font and is aligned
		// to the background.
		headerLabel = StackedTextLabel.createDouble("red_label_1", bigFont, smallFont, this, 0, 75 * RGame.SCALE_FACTOR, 45 * RGame.SCALE_FACTOR);
		UiFactory.alignTo(headerLabel, background, 2);
	}
	
	@Override
	public void back() {
		// This gate applies to every back() caller: the close button, More, PromotionBankCallback
		// and any other.
		if (primaryButton.isEnabled()) {
			super.back();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		
		primaryButton.setVisible(false);
		primaryButton.setEnabled(false);
		
		if (expanded) {
			moreButton.setVisible(false);
			moreButton.setEnabled(false);
		}
	}

	@Override
	public void onEnterFinished() {
		super.onEnterFinished();
		
		primaryButton.setVisible(true);
		primaryButton.setEnabled(true);

		if (expanded) {
			moreButton.setVisible(true);
			moreButton.setEnabled(true);
		}
	}
}
