/*
 * Empty abstract base that every action class here extends.
 */
package ru.ixravel.android.redux

abstract class Action
