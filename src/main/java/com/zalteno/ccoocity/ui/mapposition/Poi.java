package com.zalteno.ccoocity.ui.mapposition;

public class Poi {
}
