package net.nordazo.tourism.activity;

public class PictureListActivity extends TitleActivity {
}
