/*
 * Quantity stepper for the SKU picker: a number field between minus and plus image buttons. The
 * chosen count lives in num, bounded above by maxNum, where 0 marks a sold-out item. Clicks and
 * typed text both update num and report the new value to listener. Clicks are refused until every
 * attribute key in attrKeys has an entry in map. Callers construct the view, set map, attribute
 * keys and limits, then call setup, which binds the listeners; before setup, nothing reacts.
 */
package com.priletor.microshop.sku.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priletor.core.CoreApplication;
import com.priletor.microshop.R;
import com.priletor.microshop.model.AttrKeysBean;

import java.util.List;
import java.util.Map;

public class AddAndSubView extends LinearLayout {
    Context context;
    ImageView addButton;
    TextView numberText;
    Map<String, String> map;
    OnNumChangeListener listener;
    /**
     * Chooses the hint shown at the limit: 1 shows stockHint alone, and any other value appends
     * maxNum and a unit.
     */
    int hintType;
    int num;
    List<AttrKeysBean> attrKeys;
    /**
     * Upper bound for num; 0 marks the item as sold out, and both buttons then only show a toast.
     */
    int maxNum;
    private String stockHint;
    ImageView subButton;

    public interface OnNumChangeListener {
        void onNumChanged(View view, int i);
    }

    public AddAndSubView(Context context, int num, int max, Map<String, String> map, List<AttrKeysBean> attr_keys) {
        super(context);
        this.context = context;
        this.num = num;
        this.maxNum = max;
        this.map = map;
        this.attrKeys = attr_keys;
        initViews();
    }

    /**
     * Leaves the context field, map and attrKeys null, so setMap and setAttr_keys must run before
     * any button is clicked.
     */
    public AddAndSubView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.num = 1;
        this.maxNum = Integer.MAX_VALUE;
        initViews();
    }

    public AddAndSubView(Context context) {
        super(context);
        this.context = context;
        this.num = 1;
        this.maxNum = Integer.MAX_VALUE;
        initViews();
    }

    private void initViews() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.biz_number_and_sub, this, true);
        this.numberText = (TextView) contentView.findViewById(R.id.numberText);
        this.addButton = (ImageView) contentView.findViewById(R.id.addButton);
        this.subButton = (ImageView) contentView.findViewById(R.id.subButton);
    }

    public void setup() {
        // Listeners are bound only after the initial text is set, so that setText does not reach
        // NumTextWatcher or the listener.
        refreshButtons();
        this.numberText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // A sold-out item shows 0 whatever num holds.
        if (this.maxNum == 0) {
            this.numberText.setText(String.valueOf(0));
        } else {
            this.numberText.setText(String.valueOf(this.num));
        }
        bindListeners();
        // This overwrites any stockHint given earlier, so setStockHint must come after setup to
        // take effect; hintType is kept.
        this.stockHint = CoreApplication.getAppContext().getResources().getString(R.string.biz_sku_stock_max_hint);
    }

    public Map<String, String> getMap() {
        return this.map;
    }

    public void setMap(Map<String, String> map) {
        this.map = map;
    }

    public List<AttrKeysBean> getAttr_keys() {
        return this.attrKeys;
    }

    public void setAttr_keys(List<AttrKeysBean> attr_keys) {
        this.attrKeys = attr_keys;
    }

    /**
     * Unlike setMaxNum, this does not refresh the button images.
     */
    public void setMax(int max) {
        this.maxNum = max;
    }

    public void refreshButtons() {
        int i = R.drawable.biz_goodscart_add_gray;
        // Plus looks active only when more than one unit can be bought and num is under the limit.
        // With max 5 and num 3 it is active; with max 1 it is always gray.
        if (this.maxNum != 0 && this.maxNum != 1 && this.num < this.maxNum) {
            i = R.drawable.biz_goodscart_add;
        }
        this.addButton.setImageResource(i);
        // Minus turns gray only at exactly 1; a num of 0 still shows the active image.
        if (this.num == 1) {
            i = R.drawable.biz_goodscart_del_gray;
        } else {
            i = R.drawable.biz_goodscart_del;
        }
        this.subButton.setImageResource(i);
        // ButtonClickListener tells the two buttons apart by these tags.
        this.addButton.setTag("+");
        this.subButton.setTag("-");
    }

    public void setStockHint(String stockHint, int hintType) {
        this.stockHint = stockHint;
        this.hintType = hintType;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
        refreshButtons();
    }

    public void setNum(int num) {
        // Once setup has bound the watcher, this setText also runs NumTextWatcher, which may
        // report the value to the listener.
        this.num = num;
        this.numberText.setText(String.valueOf(num));
    }

    public int getNum() {
        // Reads the field's text rather than num; an empty field gives 0.
        String numText = this.numberText.getText().toString();
        if (numText != null && !numText.equals("")) {
            return Integer.parseInt(numText);
        }
        return 0;
    }

    private void bindListeners() {
        this.addButton.setOnClickListener(new ButtonClickListener());
        this.subButton.setOnClickListener(new ButtonClickListener());
        this.numberText.addTextChangedListener(new NumTextWatcher());
    }

    class ButtonClickListener implements OnClickListener {
        ButtonClickListener() {
        }

        @Override
        public void onClick(View view) {
            // All attributes must be chosen before the quantity can change
            if (AddAndSubView.this.attrKeys.size() != AddAndSubView.this.map.size()) {
                // Lists the names of keys with no entry in map, which is keyed by attribute id.
                // With keys color and size and only color chosen, the toast names size.
                StringBuilder builder = new StringBuilder();
                builder.append("请选择商品的：");
                for (AttrKeysBean attrKeysBean : AddAndSubView.this.attrKeys) {
                    if (AddAndSubView.this.map.size() == 0) {
                        builder.append(attrKeysBean.getName() + " ");
                    } else if (!AddAndSubView.this.map.containsKey(attrKeysBean.getId())) {
                        builder.append(attrKeysBean.getName() + " ");
                    }
                }
                Toast.makeText(CoreApplication.getAppContext(), builder.toString(), Toast.LENGTH_SHORT).show();
                return;
            }
            String numText = AddAndSubView.this.numberText.getText().toString();
            // An empty field resets the count to 0 instead of stepping.
            if (numText == null || numText.equals("")) {
                AddAndSubView.this.num = 0;
                AddAndSubView.this.numberText.setText("0");
            } else if (view.getTag().equals("+")) {
                if (AddAndSubView.this.maxNum == 0) {
                    Toast.makeText(CoreApplication.getAppContext(), "当前商品已卖完，你可以浏览其他商品", Toast.LENGTH_SHORT).show();
                } else if (Integer.parseInt(numText) >= AddAndSubView.this.maxNum) {
                    if (AddAndSubView.this.hintType == 1) {
                        Toast.makeText(CoreApplication.getAppContext(), AddAndSubView.this.stockHint, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(CoreApplication.getAppContext(), AddAndSubView.this.stockHint + AddAndSubView.this.maxNum + " 件", Toast.LENGTH_SHORT).show();
                    }
                } else if (++AddAndSubView.this.num < 0) {
                    AddAndSubView.this.num--;
                    Toast.makeText(CoreApplication.getAppContext(), "购买件数至少为 1", Toast.LENGTH_SHORT).show();
                } else {
                    // This setText also triggers NumTextWatcher, which reports the same value to
                    // the listener before the direct call below.
                    AddAndSubView.this.numberText.setText(String.valueOf(AddAndSubView.this.num));
                    if (AddAndSubView.this.listener != null) {
                        AddAndSubView.this.listener.onNumChanged(AddAndSubView.this, AddAndSubView.this.num);
                    }
                }
            } else if (view.getTag().equals("-")) {
                if (AddAndSubView.this.maxNum == 0) {
                    Toast.makeText(CoreApplication.getAppContext(), "当前商品已卖完，你可以浏览其他商品", Toast.LENGTH_SHORT).show();
                } else if (--AddAndSubView.this.num < 1) {
                    AddAndSubView.this.num++;
                    Toast.makeText(CoreApplication.getAppContext(), "购买件数至少为 1", Toast.LENGTH_SHORT).show();
                } else {
                    AddAndSubView.this.numberText.setText(String.valueOf(AddAndSubView.this.num));
                    if (AddAndSubView.this.listener != null) {
                        AddAndSubView.this.listener.onNumChanged(AddAndSubView.this, AddAndSubView.this.num);
                    }
                }
            }
        }
    }

    class NumTextWatcher implements TextWatcher {
        NumTextWatcher() {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String numText = s.toString();
            // Clearing the field reports 0 to the listener without touching the button images.
            if (numText == null || numText.equals("")) {
                AddAndSubView.this.num = 0;
                if (AddAndSubView.this.listener != null) {
                    AddAndSubView.this.listener.onNumChanged(AddAndSubView.this, AddAndSubView.this.num);
                    return;
                }
                return;
            }
            // parseInt throws NumberFormatException for digit strings outside the int range.
            int numInt = Integer.parseInt(numText);
            if (numInt <= 1) {
                AddAndSubView.this.subButton.setImageResource(R.drawable.biz_goodscart_del_gray);
            } else {
                AddAndSubView.this.subButton.setImageResource(R.drawable.biz_goodscart_del);
            }
            // Plus turns gray once the typed value reaches maxNum, so a maxNum of 0 always grays
            // it.
            if (numInt >= AddAndSubView.this.maxNum) {
                AddAndSubView.this.addButton.setImageResource(R.drawable.biz_goodscart_add_gray);
            } else {
                AddAndSubView.this.addButton.setImageResource(R.drawable.biz_goodscart_add);
            }
            // A typed 0 only shows a toast, and only while the view is on screen. num keeps its
            // last value and the listener is not called.
            if (numInt < 1) {
                if (AddAndSubView.this.isShown()) {
                    Toast.makeText(CoreApplication.getAppContext(), "购买件数至少为 1", Toast.LENGTH_SHORT).show();
                }
            } else {
                AddAndSubView.this.num = numInt;
                if (AddAndSubView.this.listener != null) {
                    AddAndSubView.this.listener.onNumChanged(AddAndSubView.this, AddAndSubView.this.num);
                }
            }
        }
    }
}
