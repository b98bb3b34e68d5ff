package com.daltavex.tinyBattle;

public final class R {
}
