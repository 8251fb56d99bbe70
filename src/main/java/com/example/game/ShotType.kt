/*
 * Names the four kinds of shot as a closed set of values.
 */
package com.example.game

enum class ShotType { DEFEND, DRIVE, LOFT, BATSMAN_TOUCH }
