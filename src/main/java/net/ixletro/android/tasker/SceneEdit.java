package net.ixletro.android.tasker;

/**
 * The scene editor screen; its own code is not part of this project.
 */
public class SceneEdit extends MyActivity
{
}
