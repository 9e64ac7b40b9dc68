/*
 * Builds a shop card for one bundle offer: a title, a framed preview card, a grid of up to four
 * reward slots, a discount badge, an optional ribbon, and a price row with a struck-out list price
 * above a buy button. The constructor creates and positions every child once; setBundle then fills
 * them from a ComboPack and re-centres whatever depends on text width. BuyClickListener reads the
 * stored pack and purchaseMode when the button is clicked, and BuyCallback invokes the callback
 * stored here after a purchase message. onAttach must run so the scene delivers touches to the
 * button.
 */
package com.zensarel.game.zombieage3.ui.card;

import static com.zensarel.game.fw.activity.RGame.SCALE_FACTOR;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.animation.BaseSprite;
import com.zensarel.game.fw.core.FontCache;
import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.zombieage3.gameplay.ComboPack;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.Hero;
import com.zensarel.game.zombieage3.gameplay.weapon.WeaponStats;
import com.zensarel.game.zombieage3.hud.AmountText;
import com.zensarel.game.zombieage3.hud.StackedTextLabel;
import com.zensarel.game.zombieage3.hud.TextPair;
import com.zensarel.game.zombieage3.hud.ToggleSprite;
import com.zensarel.game.zombieage3.hud.TwoLineLabel;
import com.zensarel.game.zombieage3.quest.Goal;
import com.zensarel.game.zombieage3.utils.LanguageManager;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeFormat;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.call.Callback;

public class BundleView extends PlainCard {
   
    /**
     * Values for purchaseMode; with TYPE_BUNDLE the click handler passes true as the last argument
     * of IapPurchaseHelper.purchase, and with any other value it passes false.
     */
    public static final int TYPE_SINGLE = 0;
    public static final int TYPE_BUNDLE = 1;

    private Rectangle bar;
    private IEntity priceRow;
    protected ToggleSprite buyButton;

    private CardView card;
    private Text title;
    private Text rewardText;
    private Sprite frame;
    private Sprite redFrame;
    private StackedTextLabel badge;
    private TwoLineLabel ribbon;

    private Sprite[] slots;
    private BaseSprite[] icons;
    private AmountText[] counters;

    private TextPair salePrice;
    private TextPair currency;

    /**
     * Pack from the last setBundle call; it stays null until then, and while it is null clicking
     * buy does nothing.
     */
    private ComboPack bundle;

    /**
     * Package-visible so BuyCallback can invoke it after a purchase message; it may be null, which
     * BuyCallback checks before calling.
     */
    Callback<ComboPack> callback;
    int purchaseMode = TYPE_SINGLE;

    public BundleView(float width, float height) {
        this(width, height, true);
    }

    /**
     * Creates every child once; setBundle later changes only their content and the positions that
     * depend on text width.
     */
    public BundleView(float width, float height, boolean enableBackground) {
        super(width, height, enableBackground);

        IFont font40 = FontCache.getFont("font40.fnt");
        IFont font50 = FontCache.getFont("font50.fnt");
        IFont font60 = FontCache.getFont("font60.fnt");
        IFont s_font40 = FontCache.getFont("sfont40.fnt");
        IFont s_font50 = FontCache.getFont("sfont50.fnt");

        title = UiFactory.createText("", 20, font60, this, 0);
        title.setY(9 * SCALE_FACTOR);

        frame = UiFactory.createSprite("combo_frame1", this);
        frame.setX((width - frame.getWidth()) * 0.5f);
        frame.setY(48 * SCALE_FACTOR);

        // Child of frame so it moves with it; setBundle shows it only for highlighted packs.
        redFrame = UiFactory.createSprite("combo_frame1_red.png", frame);

        // The preview card runs in item mode with stars off and no pending selection, so setItem
        // in setBundle never shows or animates stars, and its own frame sprite is made fully
        // transparent.
        card = new CardView(TextureCache.getRegion("char_frame2.png"));
        card.setMode(CardView.MODE_ITEM);
        card.setPosition(10 * SCALE_FACTOR, 5 * SCALE_FACTOR);
        frame.attachChild(card);
        card.setStarsEnabled(false);
        card.setSelectPending(false);
        card.setAlpha(0f);

        rewardText = UiFactory.createText("", 200, s_font50, frame, 0xFFFFFF);

        // The ribbon is tilted 25 degrees counter-clockwise and pushed out past the frame's
        // top-left corner.
        ribbon = TwoLineLabel.create("red_label_2.png", font40, 0, frame);
        ribbon.setPosition(-40.0f * SCALE_FACTOR, -35.0f * SCALE_FACTOR);
        ribbon.setRotation(-25);

        badge = StackedTextLabel.create("red_label_3.png", font50, this, 0,
                42 * SCALE_FACTOR, 24 * SCALE_FACTOR);
        // Right-aligned with a 1.5-unit margin, which needs the badge's width, so it is placed
        // after creation.
        badge.setPosition(getBoundsWidth() - badge.getWidth() - 1.5f * SCALE_FACTOR,
                1.5f * SCALE_FACTOR);

        // Slots, icons and counters share one index; setBundle fills them in goal order, so at
        // most four basic goals fit.
        slots = new Sprite[4];
        icons = new BaseSprite[slots.length];
        counters = new AmountText[icons.length];
        ITextureRegion emptyTex = UiFactory.createImageOrNull("combo_frame2");
        float padding = 1.5f * SCALE_FACTOR;
        // One row is two slot widths plus one padding, since (w + padding) * 4 / 2 - padding
        // equals 2w + padding; e.g. with SCALE_FACTOR 1, a frame 400 wide and slots 80 wide, the
        // row is 161.5, so startX = (200 - 161.5) * 0.5 + 200 + 3 = 222.25.
        float actualWidth = frame.getWidth() * 0.5f;
        // centers the 2-column slot grid inside the right half of the frame
        float startX = (frame.getWidth() * 0.5f - ((emptyTex.getWidth() + padding) * slots.length
                / 2.0f - padding)) * 0.5f + actualWidth + 3.0f * SCALE_FACTOR;

        for (int i = 0; i < icons.length; i++) {
            slots[i] = UiFactory.createImage("combo_frame2", frame);
            icons[i] = UiFactory.createImage("combo_frame2", slots[i]);
            counters[i] = AmountText.create(10, s_font50, s_font40,
                    RGame.vbo, slots[i], 0xFFFFFF);

            // i % 2 picks the column and i / 2 the row, so index 3 lands in the right column, one
            // slot height plus padding below the first row.
            slots[i].setPosition(
                    (slots[i].getWidth() + padding) * (i % 2)
                            + startX,
                    7 * SCALE_FACTOR + i / 2
                            * (slots[i].getHeight() + padding));
        }

        // priceRow is later placed at the card's horizontal centre, so its children are positioned
        // around x = 0.
        priceRow = new Entity();
        attachChild(priceRow);

        currency = TextPair.create(FontCache.getFont("currency60.fnt"), font60, priceRow, 0);

        // Thin translucent red bar on the list price; setBundle sizes it to the text width plus 12
        // units and centres it on the text, so it draws a strike-through.
        bar = new Rectangle(0, 0, 10, 3 * SCALE_FACTOR, RGame.vbo);
        bar.setColor(1f, 0, 0);
        bar.setAlpha(0.6f);
        currency.attachChild(bar);

        // The click goes to BuyClickListener, which reads this view's bundle and purchaseMode.
        buyButton = UiFactory.createToggle("b_purchase", "b_purchase_hold", priceRow, null,
                new BuyClickListener(this));

        addItem(buyButton);

        // The button sits directly below the list price line.
        buyButton.setY(currency.getY() + currency.getMaxHeight());

        salePrice = TextPair.create(FontCache.getFont("currency50s.fnt"), s_font50, buyButton, 0xFFFFFF);
        float salePriceX = 5.0f * SCALE_FACTOR;
        float salePriceY = 7.0f * SCALE_FACTOR;
        // For Vietnamese the sale price uses a smaller offset inside the button.
        if (RGame.getContext().getGameRef().getLanguage().getCode() == LanguageManager.Language.VI.getCode()) {
            salePriceX = 1.5f * SCALE_FACTOR;
            salePriceY = 3.5f * SCALE_FACTOR;
        }
        buyButton.setTargetPositions(salePrice, salePriceX, salePriceY);

        // Anchors the row to the bottom: 12 units of margin, then the button, then the list price
        // above it.
        priceRow.setY(getBoundsHeight() - 12 * SCALE_FACTOR - buyButton.getHeight()
                - currency.getMaxHeight());
    }

    public void setCallback(Callback<ComboPack> callback) {
        this.callback = callback;
    }
    
    public void setPurchaseMode(int mode) {
        this.purchaseMode = mode;
    }

    /**
     * Must be called before the view is shown or clicked; calling it again with another pack
     * rewrites the title, reward text, filled slots, badge, ribbon and prices.
     */
    public void setBundle(ComboPack comboPack,
            Callback<ComboPack> callback) {
        bundle = comboPack;
        setCallback(callback);

        TextUtils.setTextClamped(title, bundle.getItemId());

        Array<Goal> goals = bundle.getInventory().getGoals();

        Array<Goal> specials = new Array<Goal>();
        Array<Goal> basics = new Array<Goal>();

        Hero rider = null;

        WeaponStats item = null;

        // Type 4 and type 5 goals are the headline rewards; if several of one type exist, the last
        // one decides what the preview card shows. Every other type goes into the slot grid in its
        // original order.
        for (int i = 0; i < goals.size; i++) {
            Goal goal = goals.get(i);
            if (goal.getType() == 4) {
                specials.add(goal);
                rider = GameSession.getInstance().getHeroManager().findByType(goal.getValue());
            } else if (goal.getType() == 5) {
                specials.add(goal);
                item = GameSession.getInstance().getWeaponBag().getWeaponById(goal.getValue());
            } else {
                basics.add(goal);
            }
        }

        // The hero is applied before the weapon; setItem then re-applies the weapon selection only
        // when its id differs from the one the card has cached.
        if (rider != null) {
            card.setUnit(rider);
        }

        if (item != null) {
            card.setItem(item);
        }

        // Joins the headline names with " + ", e.g. two specials A and B give "A + B", and a
        // single special gives just its name.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < specials.size; i++) {
            Goal goal = specials.get(i);
            String txt = "";
            if (goal.getType() == 4) {
                txt = GameSession.getInstance().getHeroManager().findByType(goal.getValue()).getName();
            } else if (goal.getType() == 5) {
                txt = GameSession.getInstance().getWeaponBag().getWeaponById(goal.getValue()).getShortName();
            }
            sb.append(i > 0 ? " + " : "");
            sb.append(txt);
        }

        TextUtils.setTextClamped(rewardText, sb.toString());
        UiFactory.centerXAll(frame.getWidth() * 0.5f, rewardText);
        rewardText.setY(frame.getHeight() - 20 * SCALE_FACTOR
                - rewardText.getHeight() * 0.5f);

        // Only the first basics.size slots are written; the remaining slots are left unchanged.
        for (int i = 0; i < basics.size; i++) {
            Goal goal = basics.get(i);
            Sprite slot = slots[i];
            AmountText text = counters[i];

            // The counter is prefixed with "x" and centred horizontally, 10 units above the slot's
            // bottom.
            TextUtils.setTextClamped(text, "x"
                    + TimeFormat.formatWithCommas(goal.getCount()));
            text.setPosition((slot.getWidth() - text.getWidth()) * 0.5f,
                    slot.getHeight() - text.getHeight() - 10 * SCALE_FACTOR);

            BaseSprite sprite = icons[i];
            // Icons are drawn at 60% of their texture size and centred in the slot; type 1 sits at
            // the slot's top while types 0 and 2 drop 7 units, and any other type leaves the icon
            // as it was.
            if (goal.getType() == 0) {
                sprite.setRegion(UiFactory.createImageOrNull("coin_1"));
                sprite.setSize(sprite.getTextureRegion().getWidth() * 0.6f,
                        sprite.getTextureRegion().getHeight() * 0.6f);
                UiFactory.centerXAll(slot.getWidth() * 0.5f, sprite);
                sprite.setY(7 * SCALE_FACTOR);
            } else if (goal.getType() == 1) {
                sprite.setRegion(UiFactory.createImageOrNull("cash_1"));
                sprite.setSize(sprite.getTextureRegion().getWidth() * 0.6f,
                        sprite.getTextureRegion().getHeight() * 0.6f);
                UiFactory.centerXAll(slot.getWidth() * 0.5f, sprite);
                sprite.setY(0);
            } else if (goal.getType() == 2) {
                // The image name is "i_b_" followed by the board item's getMaxLevel2 value and
                // ".png".
                sprite.setRegion(UiFactory.createImageOrNull("i_b_"
                        + GameSession.getInstance().getBoard()
                                .getItem(goal.getValue()).getMaxLevel2() + ".png"));
                sprite.setSize(sprite.getTextureRegion().getWidth() * 0.6f,
                        sprite.getTextureRegion().getHeight() * 0.6f);
                UiFactory.centerXAll(slot.getWidth() * 0.5f, sprite);
                sprite.setY(7 * SCALE_FACTOR);
            }
        }

        redFrame.setVisible(bundle.isHighlight());

        badge.setLabel(TextUtils.format(RES.percentage_display1, bundle.getDiscountPercent()));

        if (bundle.isHighlight()) {
            ribbon.setVisible(true);
            ribbon.setText(RES.promotion_limited_offer);
        } else {
            ribbon.setVisible(false);
        }

        // applyTo fills the list price, and the bar size and price centring below are computed
        // from the resulting text width, so they must follow it.
        bundle.applyTo(currency);

        bar.setWidth(currency.getTextWidth() + 12 * SCALE_FACTOR);
        // Example with SCALE_FACTOR 1: a text width of 100 gives a bar 112 wide at x = -6,
        // overhanging by 6 on each side.
        bar.setX((currency.getTextWidth() - bar.getWidth()) * 0.5f);
        bar.setY((currency.getMaxHeight() - bar.getHeight()) * 0.5f);

        // Shifts the price left by half its width so it is centred on priceRow's x, which is set
        // to the card's middle below.
        currency.setX(-currency.getTextWidth() * 0.5f);

        bundle.fillPanel(salePrice);
        // Centres the sale price inside the button using its new text width.
        salePrice.setX((buyButton.getWidth() - salePrice.getTextWidth()) * 0.5f);

        UiFactory.centerXAll(getBoundsWidth() * 0.5f, title);

        priceRow.setX(getBoundsWidth() * 0.5f);
        UiFactory.centerXAll(0, buyButton);

        // Re-evaluated on every setBundle call from the pack's availability.
        buyButton.setEnabled(bundle.isAvailable());
    }

    @Override
    public void onAttach(Scene s) {
        s.registerTouchArea(buyButton);
    }

    /**
     * Shows the title when the argument is true and hides it when false.
     */
    public void moveSelection(boolean hide) {
        title.setVisible(hide);
    }

    public void setBadgeVisible(boolean visible) {
        badge.setVisible(visible);
    }

    /**
     * Returns the pack from the last setBundle call, or null before the first; BuyClickListener
     * skips the purchase on null.
     */
    public ComboPack isSelectionValid() {
        return bundle;
    }

    /**
     * Returns the combo frame that holds the preview card, slots and ribbon.
     */
    public RectangularShape syncItemStates() {
        return frame;
    }

    public IEntity getPriceRow() {
        return priceRow;
    }

    public ToggleSprite getBuyButton() {
        return buyButton;
    }
}
