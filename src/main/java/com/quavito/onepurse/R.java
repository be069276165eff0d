package com.quavito.onepurse;

public final class R {
}
