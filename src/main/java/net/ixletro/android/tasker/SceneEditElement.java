package net.ixletro.android.tasker;

/**
 * The scene element editor screen; its own code is not part of this project.
 */
public class SceneEditElement extends MyActivity
{
}
