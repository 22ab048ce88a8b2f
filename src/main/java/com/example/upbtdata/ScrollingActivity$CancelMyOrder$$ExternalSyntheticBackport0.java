package com.example.upbtdata;

/**
 * Declares no members, so it adds no behaviour of its own.
 */
public final  class ScrollingActivity$CancelMyOrder$$ExternalSyntheticBackport0
{
}
