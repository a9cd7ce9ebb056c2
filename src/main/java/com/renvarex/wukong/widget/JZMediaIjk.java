package com.renvarex.wukong.widget;

import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;

/**
 * The media engine the project's video players are set up with. ijkplayer is not available to this
 * build, so playback runs on Jzvd's android.media.MediaPlayer engine.
 */
public class JZMediaIjk extends JZMediaSystem {

    public JZMediaIjk(Jzvd jzvd) {
        super(jzvd);
    }
}
