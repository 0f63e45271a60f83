/*
 * Full-screen activity that lays out a drawer holding the slide menu and a content area holding
 * the Chinese chess board fragment. The menu button toggles the drawer, and drawer open and close
 * events go to analytics. closeMenu shuts the drawer only when it is open.
 */
package com.galrolix.chessboard.ui.chinesechess;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.drawerlayout.widget.DrawerLayout;

import com.galrolix.chessboard.AnalyticsTrackers;
import com.galrolix.chessboard.R;
import com.galrolix.chessboard.ui.fragment.SlideMenuFragment;

public class ChineseChessBoardActivity extends BaseActivity {
    DrawerLayout drawerLayout;
    View menuButton;
    View menuView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature and fullscreen flags are set before super.onCreate and
        // setContentView, since window features must be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chinese_chess_board);

        drawerLayout = findViewById(R.id.drawer_layout);
        menuView = findViewById(R.id.menuContainer);
        menuButton = findViewById(R.id.menuButton);

        bindEventForDrawer();
        bindMenuButtonEvent();
        showSlideMenuView();
        showChineseBoardView();
    }

    private void bindEventForDrawer() {
        // Only opening and closing are tracked; slide and state changes are ignored.
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View view, float v) {
            }

            @Override
            public void onDrawerOpened(View view) {
                AnalyticsTrackers.getInstance().trackAction("menu_right_onDrawerOpened");
            }

            @Override
            public void onDrawerClosed(View view) {
                AnalyticsTrackers.getInstance().trackAction("menu_right_onDrawerClosed");
            }

            @Override
            public void onDrawerStateChanged(int i) {
            }
        });
    }

    private void showSlideMenuView() {
        getSupportFragmentManager().beginTransaction().replace(R.id.menuContainer, new SlideMenuFragment()).commit();
    }

    private void bindMenuButtonEvent() {
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the drawer: it closes an open drawer and opens a closed one, acting on
                // the menu container view.
                if (drawerLayout.isDrawerOpen(menuView)) {
                    drawerLayout.closeDrawer(menuView);
                } else {
                    drawerLayout.openDrawer(menuView);
                }
            }
        });
    }

    private void showChineseBoardView() {
        // replace swaps out any fragment already in the content area. The new board fragment then
        // starts its own first machine match once it is laid out.
        getSupportFragmentManager().beginTransaction().replace(R.id.contentContainer, new ChineseBoardFragment()).commit();
    }

    public void closeMenu() {
        // Does nothing when the drawer is already closed, so it can be called at any time.
        if (drawerLayout.isDrawerOpen(menuView)) {
            drawerLayout.closeDrawer(menuView);
        }
    }
}
