/*
 * Set of callbacks through which game actions reach the class that implements them.
 */
package com.mirinix.luckymoney.games

interface CustomActionEvent {
    fun ticketBonus()
    fun watchVideo()
    fun playSpin()
    fun playScratch()
    fun playDice()
    fun closeRedeem()
}
