/*
 * Picks the opponent; with VS_BOT the bot bats the second innings.
 */
package com.example.game

/**
 * Core game setup & configurations
 */
enum class OpponentType {
    VS_BOT,
    TWO_PLAYERS
}
