package com.an.m_meal;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
