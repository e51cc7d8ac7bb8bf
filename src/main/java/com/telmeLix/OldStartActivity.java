/*
 * Builds the home screen that offers the enabled photo tools, or skips it when only one tool is
 * enabled. setupViews binds the layout and reads each tool's enabled flag from the StudioSettings
 * singleton into a field, counting the enabled ones in enabledCount. With exactly one, it adjusts
 * shared settings and static selection state for that tool and launches the editor or collage
 * chooser at once. With two or more, it shows one button per enabled tool and a summary dialog. A
 * tap then switches the other tools off in settings and launches the matching screen; the
 * inherited clicked flag makes that happen at most once.
 */
package com.telmeLix;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.WeddingPhotoDecorationTelmeLix.R;
import com.telmeLix.galleries.NewMainActivity;
import com.telmeLix.helpers.common.DialogTextBuilder;
import com.telmeLix.helpers.common.EditConstants;
import com.telmeLix.settings.StudioSettings;

/**
 * Views, tool flags, enabledCount, clicked, showOptions, okListener and openActivity are all
 * inherited from StartActivity; this subclass only supplies the layout and the launch rules.
 */
public class OldStartActivity extends StartActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The parent runs first so inherited state exists before the layout is set and read.
		super.onCreate(savedInstanceState);

		// The layout must be set before setupViews, because every findViewById call there looks up
		// views in this layout.
		setContentView(R.layout.activity_start);
		setupViews();
	}
	
	@Override
	public void setupViews() {
		super.setupViews();
		// Background and logo are looked up by drawable name at runtime rather than through R
		// constants, so the images come from whatever drawables named bg_home and logo the package
		// contains.
		findViewById(R.id.root).setBackgroundResource(getResources().getIdentifier("bg_home", "drawable", getPackageName()));
		((ImageView)findViewById(R.id.logo)).setImageResource(getResources().getIdentifier("logo", "drawable", getPackageName()));
		adView = (RelativeLayout)findViewById(R.id.adView);
		optionHolder = (LinearLayout)findViewById(R.id.optionHolder);

		// optionClickListener is an instance field initialiser, so it already exists when these
		// buttons receive it; every tool button shares it and tells the tools apart by view id.
		freeEditButton = (ImageView) findViewById(R.id.freeEdit);
		freeEditButton.setOnClickListener(optionClickListener);

		blenderButton = (ImageView) findViewById(R.id.blender);
		blenderButton.setOnClickListener(optionClickListener);

        mirrorButton = (ImageView) findViewById(R.id.mirror);
        mirrorButton.setOnClickListener(optionClickListener);

        pipButton = (ImageView) findViewById(R.id.pip);
        pipButton.setOnClickListener(optionClickListener);

        faceSwapButton = (ImageView) findViewById(R.id.faceSwap);
        faceSwapButton.setOnClickListener(optionClickListener);

        splashButton = (ImageView) findViewById(R.id.splash);
        splashButton.setOnClickListener(optionClickListener);

        collageButton = (ImageView) findViewById(R.id.collage);
        collageButton.setOnClickListener(optionClickListener);

        eraserButton = (ImageView) findViewById(R.id.backgroundEraser);
        eraserButton.setOnClickListener(optionClickListener);

		// Each flag is cached in a field for the branches below, and each enabled tool adds one to
		// enabledCount. With mirror and collage on and the rest off, the count rises by 2 and the
		// default branch runs.
		freeEditOn = StudioSettings.getInstance(getApplicationContext()).isFreeEditEnabled();
		if (freeEditOn) {
			enabledCount++;
		}

		blenderOn = StudioSettings.getInstance(getApplicationContext()).isBlenderEnabled();
		if (blenderOn) {
			enabledCount++;
		}

        mirrorOn = StudioSettings.getInstance(getApplicationContext()).isMirrorEnabled();
		if (mirrorOn) {
			enabledCount++;
		}

        pipOn = StudioSettings.getInstance(getApplicationContext()).isPipEnabled();
		if (pipOn) {
			enabledCount++;
		}

        faceSwapOn = StudioSettings.getInstance(getApplicationContext()).isFaceSwapEnabled();
        if (faceSwapOn) {
            enabledCount++;
        }

        splashOn = StudioSettings.getInstance(getApplicationContext()).isSplashEnabled();
        if (splashOn) {
            enabledCount++;
        }

        collageOn = StudioSettings.getInstance(getApplicationContext()).isCollageEnabled();
        if (collageOn) {
            enabledCount++;
        }

        eraserOn = StudioSettings.getInstance(getApplicationContext()).isEraserEnabled();
        if (eraserOn) {
            enabledCount++;
        }
		
		// The number of enabled tools chooses the mode: zero does nothing further, one skips the
		// menu, two or more show it.
		switch (enabledCount) {
		case 0:
			break;
		case 1:
			// Single-tool mode: the dialog builder is told not to show buttons, shared settings
			// are shaped for the one tool, and the editor opens without the user choosing.
			DialogTextBuilder.buttonsVisible = false;

            // Unlike the other checks, this one reads mirror from settings through the base
            // context instead of using the cached mirrorOn field.
            if (StudioSettings.getInstance(getBaseContext()).isMirrorEnabled()) {
                StudioSettings.getInstance(getApplicationContext()).setExclusiveMode(true);
                StudioSettings.getInstance(getApplicationContext()).setEraserEnabled(false);
                // Drops the first selected pair whose second value equals ITEM_TYPE and lowers
                // selectedCount by one to keep them in step. The break means only one pair is
                // removed: from pairs of types X, ITEM_TYPE, ITEM_TYPE, only the middle one goes
                // and the count falls by 1.
                for (int i = 0; i < StudioSettings.selectedPairs.size(); i++) {
                    if (StudioSettings.selectedPairs.get(i).second.intValue() == EditConstants.ITEM_TYPE) {
                        StudioSettings.selectedPairs.remove(i);
                        StudioSettings.getInstance(getApplicationContext()).selectedCount--;
                        break;
                    }
                }
            } else
            if (pipOn) {
                StudioSettings.getInstance(getApplicationContext()).setExclusiveMode(true);
                // Walks the aspect ratio list backwards and removes every entry other than "1:1".
                // Going backwards keeps removals from shifting unvisited indices: 1:1, 4:3, 16:9
                // loses 16:9 at index 2, then 4:3 at index 1, leaving only 1:1.
                for (int i = StudioSettings.getInstance(getApplicationContext()).getAspectRatios().size()-1; i >= 0 ; i--) {if (!StudioSettings.getInstance(getApplicationContext()).getAspectRatios().get(i).equals("1:1")) StudioSettings.getInstance(getApplicationContext()).getAspectRatios().remove(i);}
                for (int i = 0; i < StudioSettings.selectedPairs.size(); i++) {
                    if (StudioSettings.selectedPairs.get(i).second.intValue() == EditConstants.ITEM_TYPE) {
                        StudioSettings.selectedPairs.remove(i);
                        StudioSettings.getInstance(getApplicationContext()).selectedCount--;
                        break;
                    }
                }
            }

            // Face swap only switches exclusive mode on; it changes neither the selection nor the
            // aspect ratios.
            if (faceSwapOn) {
                StudioSettings.getInstance(getApplicationContext()).setExclusiveMode(true);
            }

            // Collage keeps only the 1:1 ratio, as above, and opens the collage chooser instead of
            // the editor. Setting clicked blocks any later button launch, and the return skips the
            // editor launch, showOptions and the weight sum update below.
            if (collageOn) {
                for (int i = StudioSettings.getInstance(getApplicationContext()).getAspectRatios().size()-1; i >= 0 ; i--) {if (!StudioSettings.getInstance(getApplicationContext()).getAspectRatios().get(i).equals("1:1")) StudioSettings.getInstance(getApplicationContext()).getAspectRatios().remove(i);}
                startActivity(new Intent(this, ChoseCollageActivity.class));
                clicked = true;
                return;
            } else
            if (splashOn) {
                // Splash gets the same preparation as mirror: exclusive mode on, eraser off, and
                // one ITEM_TYPE pair removed from the selection.
                StudioSettings.getInstance(getApplicationContext()).setExclusiveMode(true);
                StudioSettings.getInstance(getApplicationContext()).setEraserEnabled(false);
                for (int i = 0; i < StudioSettings.selectedPairs.size(); i++) {
                    if (StudioSettings.selectedPairs.get(i).second.intValue() == EditConstants.ITEM_TYPE) {
                        StudioSettings.selectedPairs.remove(i);
                        StudioSettings.getInstance(getApplicationContext()).selectedCount--;
                        break;
                    }
                }
            }

            // The true argument marks the single-tool launch; the button path below passes false.
            // showOptions is cleared so the inherited code knows the menu was skipped.
            openActivity(NewMainActivity.class, true);
			showOptions = false;
			break;
		default:
			// Menu mode: buttons in built dialogs are shown, and each enabled tool's button is
			// made visible with its image loaded by drawable name.
			DialogTextBuilder.buttonsVisible = true;

			if (freeEditOn) {
				freeEditButton.setVisibility(View.VISIBLE);
				freeEditButton.setImageResource(getResources().getIdentifier("free_edit_btn", "drawable", getPackageName()));
			}

			if (blenderOn) {
				blenderButton.setVisibility(View.VISIBLE);
				blenderButton.setImageResource(getResources().getIdentifier("blenders_btn", "drawable", getPackageName()));
			}

            if (mirrorOn) {
                mirrorButton.setVisibility(View.VISIBLE);
                mirrorButton.setImageResource(getResources().getIdentifier("mirrors_btn", "drawable", getPackageName()));
            }

            if (pipOn) {
                pipButton.setVisibility(View.VISIBLE);
                pipButton.setImageResource(getResources().getIdentifier("picture_in_picture_btn", "drawable", getPackageName()));
            }

            if (faceSwapOn) {
                faceSwapButton.setVisibility(View.VISIBLE);
                faceSwapButton.setImageResource(getResources().getIdentifier("face_swap_btn", "drawable", getPackageName()));
            }

            if (splashOn) {
                splashButton.setVisibility(View.VISIBLE);
                splashButton.setImageResource(getResources().getIdentifier("color_splash_btn", "drawable", getPackageName()));
            }

            if (collageOn) {
                collageButton.setVisibility(View.VISIBLE);
                collageButton.setImageResource(getResources().getIdentifier("collage_btn", "drawable", getPackageName()));
            }

            if (eraserOn) {
                eraserButton.setVisibility(View.VISIBLE);
                eraserButton.setImageResource(getResources().getIdentifier("bgd_eraser_btn", "drawable", getPackageName()));
            }

			// The summary message starts with a header and gains one line each for free edit,
			// mirror, blender, collage and eraser, in that order, which differs from the button
			// order. Pip, face swap and splash add no line. These checks read settings again
			// rather than the cached flags.
			DialogTextBuilder builder = new DialogTextBuilder();
			String message = builder.buildHeader(getApplicationContext());
			if (StudioSettings.getInstance(getApplicationContext()).isFreeEditEnabled()) {
                message += builder.buildLine("free_edit_btn");
            }

			if (StudioSettings.getInstance(getApplicationContext()).isMirrorEnabled()) {
				message += builder.buildLine("mirrors_btn");
			}

            if (StudioSettings.getInstance(getApplicationContext()).isBlenderEnabled()) {
                message += builder.buildLine("blenders_btn");
            }

            if (StudioSettings.getInstance(getApplicationContext()).isCollageEnabled()) {
                message += builder.buildLine("collage_btn");
            }

            if (StudioSettings.getInstance(getApplicationContext()).isEraserEnabled()) {
                message += builder.buildLine("bgd_eraser_btn");
            }

			// The dialog appears only when the built text is non-empty; its single OK button uses
			// the inherited okListener.
			if (!message.equals("")) new AlertDialog.Builder(this).setMessage(message).setNeutralButton("OK", okListener).show();

			break;
		}
		// The holder's weight sum is set to the tool count, e.g. 3 for three enabled tools. The
		// single-tool collage path returns before reaching this line.
		optionHolder.setWeightSum(enabledCount);
	}
	
	/**
	 * Handles a tap on any tool button. It turns the other tools off in settings so later screens
	 * see one active tool, then launches the next screen.
	 */
	View.OnClickListener optionClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Once a launch has happened, later taps, including fast repeated ones, do nothing.
			if (!clicked) {
				switch (v.getId()) {
					// Eraser disables all seven other tools and turns exclusive mode on.
					case R.id.backgroundEraser:
						StudioSettings.getInstance(getApplicationContext()).setFreeEditEnabled(false);
						StudioSettings.getInstance(getApplicationContext()).setBlenderEnabled(false);
						StudioSettings.getInstance(getApplicationContext()).setPipEnabled(false);
						StudioSettings.getInstance(getApplicationContext()).setExclusiveMode(true);
						StudioSettings.getInstance(getApplicationContext()).setMirrorEnabled(false);
						StudioSettings.getInstance(getApplicationContext()).setSplashEnabled(false);
						StudioSettings.getInstance(getApplicationContext()).setCollageEnabled(false);
						StudioSettings.getInstance(getApplicationContext()).setFaceSwapEnabled(false);
						break;
					// Blender and free edit disable the other tools except eraser and leave
					// exclusive mode unchanged.
					case R.id.blender:
						StudioSettings.getInstance(getApplicationContext()).setFreeEditEnabled(false);
						StudioSettings.getInstance(getApplicationContext()).setMirrorEnabled(false);
                        StudioSettings.getInstance(getApplicationContext()).setPipEnabled(false);
                        StudioSettings.getInstance(getApplicationContext()).setFaceSwapEnabled(false);
                        StudioSettings.getInstance(getApplicationContext()).setSplashEnabled(false);
                        StudioSettings.getInstance(getApplicationContext()).setCollageEnabled(false);
						break;
					case R.id.freeEdit:
						StudioSettings.getInstance(getApplicationContext()).setBlenderEnabled(false);
						StudioSettings.getInstance(getApplicationContext()).setMirrorEnabled(false);
                        StudioSettings.getInstance(getApplicationContext()).setPipEnabled(false);
                        StudioSettings.getInstance(getApplicationContext()).setFaceSwapEnabled(false);
                        StudioSettings.getInstance(getApplicationContext()).setSplashEnabled(false);
                        StudioSettings.getInstance(getApplicationContext()).setCollageEnabled(false);
						break;
                    // Mirror turns exclusive mode on, disables every other tool including eraser,
                    // and removes one ITEM_TYPE pair from the selection, matching the single-tool
                    // mirror setup.
                    case R.id.mirror:
                        StudioSettings.getInstance(getApplicationContext()).setFreeEditEnabled(false);
                        StudioSettings.getInstance(getApplicationContext()).setBlenderEnabled(false);
                        StudioSettings.getInstance(getApplicationContext()).setPipEnabled(false);
                        StudioSettings.getInstance(getApplicationContext()).setExclusiveMode(true);
                        StudioSettings.getInstance(getApplicationContext()).setEraserEnabled(false);
                        StudioSettings.getInstance(getApplicationContext()).setFaceSwapEnabled(false);
                        StudioSettings.getInstance(getApplicationContext()).setSplashEnabled(false);
                        StudioSettings.getInstance(getApplicationContext()).setCollageEnabled(false);
                        for (int i = 0; i < StudioSettings.selectedPairs.size(); i++) {
                            if (StudioSettings.selectedPairs.get(i).second.intValue() == EditConstants.ITEM_TYPE) {
                                StudioSettings.selectedPairs.remove(i);
                                StudioSettings.getInstance(getApplicationContext()).selectedCount--;
                                break;
                            }
                        }
                        break;
                    // Pip disables the other tools but not eraser, leaves exclusive mode
                    // unchanged, keeps only the 1:1 aspect ratio and removes one ITEM_TYPE pair.
                    case R.id.pip:
                        StudioSettings.getInstance(getApplicationContext()).setFreeEditEnabled(false);
                        StudioSettings.getInstance(getApplicationContext()).setBlenderEnabled(false);
                        StudioSettings.getInstance(getApplicationContext()).setMirrorEnabled(false);
                        StudioSettings.getInstance(getApplicationContext()).setFaceSwapEnabled(false);
                        StudioSettings.getInstance(getApplicationContext()).setSplashEnabled(false);
                        StudioSettings.getInstance(getApplicationContext()).setCollageEnabled(false);
                        for (int i = StudioSettings.getInstance(getApplicationContext()).getAspectRatios().size()-1; i >= 0 ; i--) {if (!StudioSettings.getInstance(getApplicationContext()).getAspectRatios().get(i).equals("1:1")) StudioSettings.getInstance(getApplicationContext()).getAspectRatios().remove(i);}
                        for (int i = 0; i < StudioSettings.selectedPairs.size(); i++) {
                            if (StudioSettings.selectedPairs.get(i).second.intValue() == EditConstants.ITEM_TYPE) {
                                StudioSettings.selectedPairs.remove(i);
                                StudioSettings.getInstance(getApplicationContext()).selectedCount--;
                                break;
                            }
                        }
                        break;
                    // Face swap turns exclusive mode on and disables the other tools except
                    // eraser.
                    case R.id.faceSwap:
                        StudioSettings.getInstance(getApplicationContext()).setFreeEditEnabled(false);
                        StudioSettings.getInstance(getApplicationContext()).setBlenderEnabled(false);
                        StudioSettings.getInstance(getApplicationContext()).setPipEnabled(false);
                        StudioSettings.getInstance(getApplicationContext()).setExclusiveMode(true);
                        StudioSettings.getInstance(getApplicationContext()).setMirrorEnabled(false);
                        StudioSettings.getInstance(getApplicationContext()).setSplashEnabled(false);
                        StudioSettings.getInstance(getApplicationContext()).setCollageEnabled(false);
                        break;
                    // Splash turns exclusive mode on, disables every other tool including eraser,
                    // and removes one ITEM_TYPE pair.
                    case R.id.splash:
                        StudioSettings.getInstance(getApplicationContext()).setFreeEditEnabled(false);
                        StudioSettings.getInstance(getApplicationContext()).setBlenderEnabled(false);
                        StudioSettings.getInstance(getApplicationContext()).setPipEnabled(false);
                        StudioSettings.getInstance(getApplicationContext()).setExclusiveMode(true);
                        StudioSettings.getInstance(getApplicationContext()).setMirrorEnabled(false);
                        StudioSettings.getInstance(getApplicationContext()).setFaceSwapEnabled(false);
                        StudioSettings.getInstance(getApplicationContext()).setEraserEnabled(false);
                        StudioSettings.getInstance(getApplicationContext()).setCollageEnabled(false);
                        for (int i = 0; i < StudioSettings.selectedPairs.size(); i++) {
                            if (StudioSettings.selectedPairs.get(i).second.intValue() == EditConstants.ITEM_TYPE) {
                                StudioSettings.selectedPairs.remove(i);
                                StudioSettings.getInstance(getApplicationContext()).selectedCount--;
                                break;
                            }
                        }
                        break;
                    // Collage is the only case that turns exclusive mode off. It keeps only the
                    // 1:1 ratio and opens the collage chooser, then returns so the editor launch
                    // below is skipped.
                    case R.id.collage:
                        StudioSettings.getInstance(getApplicationContext()).setFreeEditEnabled(false);
                        StudioSettings.getInstance(getApplicationContext()).setBlenderEnabled(false);
                        StudioSettings.getInstance(getApplicationContext()).setPipEnabled(false);
                        StudioSettings.getInstance(getApplicationContext()).setExclusiveMode(false);
                        StudioSettings.getInstance(getApplicationContext()).setMirrorEnabled(false);
                        StudioSettings.getInstance(getApplicationContext()).setSplashEnabled(false);
                        StudioSettings.getInstance(getApplicationContext()).setFaceSwapEnabled(false);
                        for (int i = StudioSettings.getInstance(getApplicationContext()).getAspectRatios().size()-1; i >= 0 ; i--) {if (!StudioSettings.getInstance(getApplicationContext()).getAspectRatios().get(i).equals("1:1")) StudioSettings.getInstance(getApplicationContext()).getAspectRatios().remove(i);}
                        startActivity(new Intent(OldStartActivity.this, ChoseCollageActivity.class));
                        clicked = true;
                        return;
                    // An unrecognised id changes no settings but still opens the editor below.
                    default:
						break;
				}
				// Every case except collage ends here. Setting clicked after the launch makes any
				// later tap a no-op.
				openActivity(NewMainActivity.class, false);
				clicked = true;
			}			
		}
	};
}
