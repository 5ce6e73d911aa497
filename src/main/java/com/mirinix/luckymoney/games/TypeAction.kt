/*
 * Names six kinds of action, from watching a video to ticket bonuses.
 */
package com.mirinix.luckymoney.games

enum class TypeAction {
    WATCH_VIDEO, SPIN_GAME, DICE_GAME, SCRATCH_GAME, DAILY_BONUS, TICKET_BONUS
}
