package net.nordazo.tourism.activity;

public class PicActivity extends TitleActivity {
}
