package com.renvarex.wukong.widget.customflowlayout

/** The parent a [TagAdapter] builds its tag views for. */
typealias TagParent = FlowLayout
