package com.jalvivik.ui.mine.dragonball;

import com.jalvivik.ui.base.WebPageActivity;

/**
 * My dragon balls: the page of the "link" extra under "title_name".
 */
public class DragonballActivity extends WebPageActivity {
}
