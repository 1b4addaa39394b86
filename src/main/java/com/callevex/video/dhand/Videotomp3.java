package com.callevex.video.dhand;

import androidx.appcompat.app.AppCompatActivity;

public class Videotomp3 extends AppCompatActivity {
}
