// Stand-in for support-v13's FragmentTabHost: a TabHost that shows the current tab's android.app.Fragment (tagged
// with the tab's tag) in a container and swaps it on tab change.
package android.support.v13.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import java.util.HashMap;

/**
 * Unlike the support library's class, which keeps a listener the app sets and calls it after
 * switching fragments, this stub does not override setOnTabChangedListener, so setting a listener
 * after setup stops the fragment switching.
 */
public class FragmentTabHost extends TabHost implements TabHost.OnTabChangeListener, TabHost.TabContentFactory {
    private final HashMap<String, Tab> tabs = new HashMap<String, Tab>();
    private Context context;
    private FragmentManager manager;
    private int containerId;
    private Tab current;

    private static final class Tab {
        final Class<?> cls;
        final Bundle args;
        Fragment fragment;

        Tab(Class<?> cls, Bundle args) {
            this.cls = cls;
            this.args = args;
        }
    }

    public FragmentTabHost(Context context) {
        super(context);
    }

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(Context context, FragmentManager manager, int containerId) {
        setup();
        this.context = context;
        this.manager = manager;
        this.containerId = containerId;
        setOnTabChangedListener(this);
    }

    public void addTab(TabSpec spec, Class<?> cls, Bundle args) {
        Tab tab = new Tab(cls, args);
        // A fragment restored with the activity keeps its tab.
        tab.fragment = manager.findFragmentByTag(spec.getTag());
        tabs.put(spec.getTag(), tab);
        addTab(spec.setContent(this));
        if (tab != current && tab.fragment != null && !tab.fragment.isDetached()) {
            manager.beginTransaction().detach(tab.fragment).commit();
        }
    }

    @Override
    public View createTabContent(String tag) {
        return new View(context);
    }

    @Override
    public void onTabChanged(String tag) {
        Tab next = tabs.get(tag);
        if (next == null || next == current) return;
        FragmentTransaction ft = manager.beginTransaction();
        if (current != null && current.fragment != null) ft.detach(current.fragment);
        if (next.fragment == null) {
            next.fragment = Fragment.instantiate(context, next.cls.getName(), next.args);
            ft.add(containerId, next.fragment, tag);
        } else {
            ft.attach(next.fragment);
        }
        current = next;
        ft.commit();
    }
}
