package com.daltedex.smartdialer.gamecenter.model;

public class PrizeHistory {
}
