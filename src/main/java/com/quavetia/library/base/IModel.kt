/*
 * Marker type with no members; BasePresenter's model type must implement it.
 */
package com.quavetia.library.base

interface IModel
