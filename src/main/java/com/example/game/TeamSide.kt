/*
 * Names the two team sides, blue and red, as a closed set.
 */
package com.example.game

enum class TeamSide { BLUE, RED }
