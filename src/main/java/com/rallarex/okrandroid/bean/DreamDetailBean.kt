/*
 * Supplies static content for a dream detail screen: nine cards, each with a title, a multi-line
 * description, a background drawable, a translucent colour string, a text colour resource and a
 * dreamType number, plus a map from dreamType to those text colours. Both collections sit in the
 * companion object and are mutable, so a change made by one caller is seen by every other.
 */
package com.rallarex.okrandroid.bean

import com.rallarex.okrmanagement.R

class DreamDetailBean {
    data class Dream(
        val text: String,
        val id: String
    )

    /**
     * One card's display data. color is an #AARRGGBB string whose alpha byte is 66 in every real
     * entry, and textMainColor repeats the value that textColorMap holds for the same dreamType.
     */
    data class DreamCard(
        val name: String,
        val content: String,
        val bg: Int,
        val color: String,
        val textMainColor: Int,
        val dreamType: Int,
    )

    companion object {
        /**
         * Index 4 is a placeholder with empty text and -1 for bg, textMainColor and dreamType, so
         * callers must skip it before using its resource ids. It also shifts the numbering:
         * dreamType is index + 1 for indices 0 to 3 but equals the index for 5 to 8, so 学习 at
         * index 8 has type 8.
         */
        val cards = mutableListOf(
            DreamCard(
                "效能",
                "效能就是整体的长期的效率，\n提高时间管理能力，\n提高单位时间的成果产出率，\n发现、发展、发挥自己的优势。",
                R.drawable.dream_detail_bg_1,
                "#6699DFE9",
                R.color.text_blizzard_blue,
                1
            ),
            DreamCard(
                "财富",
                "从无意识赚钱向有意识赚钱转变。\n处在最基础的本能财务管理状态，\n想要达到自由态势，财富自由，\n亟待增强相关的能力。",
                R.drawable.dream_detail_bg_2,
                "#66F4E099",
                R.color.text_buttermilk,
                2
            ),
            DreamCard(
                "健康",
                "在这一层面，\n主要关注了底层生活秩序的梳理，\n总结为三好生活，\n就是要吃好、睡好、运动好。",
                R.drawable.dream_detail_bg_3,
                "#66CCECA9",
                R.color.text_reef,
                3
            ),
            DreamCard(
                "休闲",
                "以各种“玩”的方式\n求得身心的调节与放松。\n休闲是一种心灵的体验，\n可以有效地促进能量的储蓄和释放。",
                R.drawable.dream_detail_bg_4,
                "#66CCCAF2",
                R.color.text_quartz,
                4
            ),
            DreamCard(
                "",
                "",
                -1,
                "",
                -1,
                -1,
            ),
            DreamCard(
                "家庭",
                "每个成员之间相处融洽、\n夫妻互爱、长幼互亲；\n家庭成员用长期的爱来筑建温馨的小天地，\n凝聚力与亲和力的作用得到充分的释放！",
                R.drawable.dream_detail_bg_8,
                "#66E2CAE2",
                R.color.text_titan_white,
                5
            ),
            DreamCard(
                "事业",
                "事业是一个人可以一辈子为之所奋斗的,\n是解决人类最高层次的需求，\n是社会认可和自我价值的真正实现。\n",
                R.drawable.dream_detail_bg_6,
                "#66ABCBF1",
                R.color.text_light_blue,
                6,
            ),
            DreamCard(
                "社交",
                "爱的能力、人际网络、影响力、人生使命，\n每参加一个高能量的团队，\n与情感维度相关的四个方面都明显不断地提升。\n",
                R.drawable.dream_detail_bg_7,
                "#66F9DAE0",
                R.color.text_pale_rose,
                7
            ),
            DreamCard(
                "学习",
                "正所谓学无止境，\n再厉害的人，也不能样样精通，\n所以只有永远学习，\n一直坚持学习才能提高自己，成就更好的自己。",
                R.drawable.dream_detail_bg_5,
                "#66EEE1D2",
                R.color.text_spring_wood,
                8
            ),
        )

        /**
         * Keyed by dreamType 1 to 8. There is no entry for the placeholder's -1, so a lookup with
         * it returns null.
         */
        val textColorMap = mutableMapOf(
            1 to R.color.text_blizzard_blue,
            2 to R.color.text_buttermilk,
            3 to R.color.text_reef,
            4 to R.color.text_quartz,
            5 to R.color.text_titan_white,
            6 to R.color.text_light_blue,
            7 to R.color.text_pale_rose,
            8 to R.color.text_spring_wood,
        )

    }


}
