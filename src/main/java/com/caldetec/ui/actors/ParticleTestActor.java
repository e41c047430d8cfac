/*
 * Wraps one or two particle effects as a scene actor: it advances them in act, draws them in draw,
 * and copies the actor's position and scale into them. Effects are either passed in ready made or
 * loaded by path through the shared asset manager, which hands every caller of a path the same
 * loaded effect. isTrans gates both updating and drawing, while delayTime gates only drawing.
 * dispose releases only the effects the asset manager does not hold.
 */
package com.caldetec.ui.actors;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.ParticleEffectLoader;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.caldetec.assets.Assets;

/**
 * 特效类
 */
public class ParticleTestActor extends Actor {
    private float currentTime;
    private boolean isTrans = true;
    private float delayTime = 0;
    private float endTime = 3.0f;
    private ParticleEffect particleEffect1;
    private ParticleEffect particleEffect2;

    public ParticleTestActor(ParticleEffect particleEffect1) {
        this.particleEffect1 = particleEffect1;
    }
    public ParticleTestActor(ParticleEffect particleEffect1,ParticleEffect particleEffect2) {
        this.particleEffect1 = particleEffect1;
        this.particleEffect2=particleEffect2;
    }

    public ParticleTestActor(String path) {
        this(path, null);
    }

    /**
     * Effects loaded by path are reset so they start from the beginning. Effects passed to the
     * constructors above are used as given, with no reset.
     */
    public ParticleTestActor(String effectPath1, String atlasPath) {
        particleEffect1 = getParticleEffect(effectPath1, atlasPath);
        particleEffect1.reset();
    }

    public ParticleTestActor(String effectPath1, String effectPath2, String atlasPath) {
        particleEffect1 = getParticleEffect(effectPath1, atlasPath);
        particleEffect1.reset();
        particleEffect2 = getParticleEffect(effectPath2, atlasPath);
        particleEffect2.reset();
    }

    public ParticleEffect getParticleEffect(String path, String atlasPath) {
        AssetManager assetManager = Assets.getInstance().assetManager;
        // Loading happens only on the first use of a path. After that, a different atlasPath is
        // ignored and the cached effect is returned.
        if (!assetManager.isLoaded(path)) {
            if (atlasPath == null) {
                assetManager.load(path, ParticleEffect.class);
            } else {
                // The anonymous subclass sets atlasFile so that the effect takes its images from
                // that atlas.
                assetManager.load(path, ParticleEffect.class, new ParticleEffectLoader.ParticleEffectParameter() {
                    {
                        atlasFile = atlasPath;
                    }
                });
            }
            // finishLoading blocks until everything queued in the manager has loaded, not only
            // this path, so calling this during a frame can stall that frame.
            assetManager.finishLoading();
        }
        return assetManager.get(path);
    }


    public void animationFinish() {
    }

    @Override
    public void setScale(float scaleX, float scaleY) {
        super.setScale(scaleX, scaleY);
        // scaleEffect applies a factor to the effect's current sizes. Each call therefore
        // multiplies on top of earlier scaling rather than setting an absolute scale.
        if (particleEffect1 != null) {
            particleEffect1.scaleEffect(getScaleX(), getScaleY());
        }
        if (particleEffect2 != null) {
            particleEffect2.scaleEffect(getScaleX(), getScaleY());
        }
    }

    public void setParticleEffect1Position(float x, float y) {
        // Unlike setPosition, this has no null check, so the effect must exist or the call throws
        // NullPointerException.
        particleEffect1.setPosition(x, y);
    }

    public void setParticleEffect2Position(float x, float y) {
        particleEffect2.setPosition(x, y);
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        if (particleEffect1 != null) {
            particleEffect1.setPosition(x, y);
        }
        if (particleEffect2 != null) {
            particleEffect2.setPosition(x, y);
        }
    }

    public void setDelayTime(float delayTime) {
        this.delayTime = delayTime;
    }

    public void setTrans(boolean trans) {
        isTrans = trans;
    }

    @Override
    public void act(float delta) {
        // With isTrans false, neither the actor's actions nor the effects advance, so the whole
        // actor is frozen.
        if (!isTrans) {
            return;
        }
        super.act(delta);
        if (particleEffect2 != null) {
            particleEffect2.update(delta);
        }
        if (particleEffect1 != null) {
            particleEffect1.update(delta);
        }

    }

    public ParticleEffect getParticleEffect1() {
        return particleEffect1;
    }

    public ParticleEffect getParticleEffect2() {
        return particleEffect2;
    }

    public void setEndTime(float endTime) {
        this.endTime = endTime;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Nothing is drawn while delayTime is positive; no code here lowers it, so setDelayTime
        // with a positive value hides the effect until it is set back to zero or less.
        if (!isTrans||delayTime>0) {
            return;
        }
        if (particleEffect1 != null) {
            particleEffect1.draw(batch);
        }
        // Effect two is drawn after effect one, so it appears on top.
        if (particleEffect2 != null) {
            particleEffect2.draw(batch);
        }
    }


    /**
     * Disposes only effects that the asset manager does not hold: those it holds are shared with
     * other users of the same path and stay for it to release. Both references are nulled so a
     * second call does nothing.
     */
    public void dispose() {
        AssetManager assetManager = Assets.getInstance().assetManager;
        if (particleEffect2 != null) {
            if (!assetManager.containsAsset(particleEffect2)) {
                particleEffect2.dispose();
            }
            particleEffect2 = null;
        }
        if (particleEffect1 != null) {
            if (!assetManager.containsAsset(particleEffect1)) {
                particleEffect1.dispose();
            }
            particleEffect1 = null;
        }

    }

    /**
     * Restarts both effects from the beginning. For an effect shared through the asset manager,
     * this also restarts it for every other holder.
     */
    public void reset() {
        if (particleEffect1 != null) {
            particleEffect1.reset();
        }
        if (particleEffect2 != null) {
            particleEffect2.reset();
        }
    }

}
